package com.zallevan.fridgenotes.feature.createfamily

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zallevan.fridgenotes.R
import com.zallevan.fridgenotes.core.ui.PresetItem
import com.zallevan.fridgenotes.ui.components.MagnetColorPicker
import com.zallevan.fridgenotes.ui.motion.bouncyClickable
import com.zallevan.fridgenotes.ui.theme.AppColors
import com.zallevan.fridgenotes.ui.theme.AppDimens
import com.zallevan.fridgenotes.ui.theme.MagnetSpec
import com.zallevan.fridgenotes.ui.theme.eyebrowStyle

// Forwards the chosen preset's canonical URL.
private fun selectPreset(onPresetSelected: (String) -> Unit, preset: PresetItem) {
    // Only the preset's canonicalUrl reaches the callback, not the PresetItem itself.
    onPresetSelected(preset.canonicalUrl)
}

// Forwards the picked image bytes.
private fun deliverImageBytes(onImagePicked: (ByteArray) -> Unit, bytes: ByteArray) {
    onImagePicked(bytes)
}

/**
 * Supplies the localized create-fridge title and passes onBack through unchanged.
 */
@Composable
private fun CreateFamilyScreenTopBar(onBack: () -> Unit) {
    CreateFamilyTopBar(
        stringResource(R.string.create_fridge_title),
        onBack,
    )
}

// Scrollable form: live preview card, name field with suggestions, magnet
// colour picker, description field, error banner and the create button.
@Composable
private fun CreateFamilyScreenContent(
    state: CreateFamilyUiState,
    spec: MagnetSpec,
    onEditMagnet: () -> Unit,
    magnets: List<MagnetSpec>,
    onMagnetSelected: (String) -> Unit,
    colors: AppColors,
    onCreate: () -> Unit,
    showAvatarPicker: MutableState<Boolean>,
    showBannerPicker: MutableState<Boolean>,
    onNameChange: (String) -> Unit,
    nameSuggestions: List<String>,
    focusManager: FocusManager,
    onDescriptionChange: (String) -> Unit,
    innerPadding: PaddingValues,
) {
    // innerPadding is applied before verticalScroll, so the scaffold insets stay fixed outside the
    // scrolled area. The inner 20/8 dp padding comes after it, so those margins scroll along with
    // the content.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(innerPadding)
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp, vertical = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The avatar and banner taps only set their MutableState flags to true. Whatever reads
        // showAvatarPicker and showBannerPicker must open the picker and reset the flag, or a
        // second tap changes nothing.
        CreateFridgeLiveCard(
            state.name,
            state.description,
            spec,
            state.avatarData,
            state.bannerData,
            { showAvatarPicker.value = true },
            { showBannerPicker.value = true },
            onEditMagnet,
            Modifier.fillMaxWidth(),
        )
        Spacer(Modifier.height(24.dp))

        Column(modifier = Modifier.fillMaxWidth()) {
            Text(
                text = stringResource(R.string.create_fridge_name_label),
                modifier = Modifier.padding(start = 4.dp, bottom = 8.dp),
                color = colors.inkSoft,
                style = eyebrowStyle.copy(fontSize = 11.sp),
            )
            // The focused border takes the selected magnet's colour, so it follows the magnet
            // picker live. ImeAction.Next has no custom keyboardActions, so it falls back to
            // Compose's default focus move to the next focusable element.
            OutlinedTextField(
                value = state.name,
                onValueChange = onNameChange,
                modifier = Modifier.fillMaxWidth(),
                placeholder = { NameFieldPlaceholder(colors) },
                leadingIcon = { NameFieldLeadingIcon(colors) },
                trailingIcon = { NameFieldTrailingIcon(state, onNameChange, colors) },
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.Words,
                    imeAction = ImeAction.Next,
                ),
                singleLine = true,
                shape = RoundedCornerShape(AppDimens.cardCornerRadius),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = colors.ink,
                    unfocusedTextColor = colors.ink,
                    focusedContainerColor = colors.cardboard,
                    unfocusedContainerColor = colors.cardboard,
                    focusedBorderColor = spec.color,
                    unfocusedBorderColor = colors.cardboardLine,
                ),
            )
            // Suggestions are offered only while the name is still empty.
            AnimatedVisibility(
                visible = state.name.isBlank(),
                enter = fadeIn() + expandVertically(),
                exit = fadeOut() + shrinkVertically(),
            ) {
                // The suggestion row gets both the name and magnet callbacks. Once a suggestion
                // makes the name non-blank, the row animates out through the AnimatedVisibility
                // above.
                NameSuggestions(colors, nameSuggestions, onNameChange, onMagnetSelected)
            }
        }
        Spacer(Modifier.height(20.dp))

        // The highlight comes only from state.selectedMagnetKey. A pick changes the highlight only
        // after onMagnetSelected updates the state.
        MagnetColorPicker(
            magnets,
            state.selectedMagnetKey,
            onMagnetSelected,
            Modifier.fillMaxWidth(),
            stringResource(R.string.create_fridge_magnet_color_label),
        )
        Spacer(Modifier.height(20.dp))

        Column(modifier = Modifier.fillMaxWidth()) {
            Text(
                text = stringResource(R.string.create_fridge_desc_label),
                modifier = Modifier.padding(start = 4.dp, bottom = 8.dp),
                color = colors.inkSoft,
                style = eyebrowStyle.copy(fontSize = 11.sp),
            )
            // The field grows between 2 and 3 visible lines. Done only clears focus, which hides
            // the keyboard; it does not submit the form.
            OutlinedTextField(
                value = state.description,
                onValueChange = onDescriptionChange,
                modifier = Modifier.fillMaxWidth(),
                placeholder = { DescriptionFieldPlaceholder(colors) },
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.Sentences,
                    imeAction = ImeAction.Done,
                ),
                keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
                singleLine = false,
                maxLines = 3,
                minLines = 2,
                shape = RoundedCornerShape(AppDimens.cardCornerRadius),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = colors.ink,
                    unfocusedTextColor = colors.ink,
                    focusedContainerColor = colors.cardboard,
                    unfocusedContainerColor = colors.cardboard,
                    focusedBorderColor = spec.color,
                    unfocusedBorderColor = colors.cardboardLine,
                ),
            )
        }

        // A null, empty or whitespace-only error shows no banner. Its leading spacer sits inside
        // the if, so no gap is left when the banner is absent.
        if (!state.error.isNullOrBlank()) {
            Spacer(Modifier.height(14.dp))
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(AppDimens.chipCornerRadius))
                    .background(colors.berry.copy(alpha = 0.12f))
                    .border(
                        1.dp,
                        colors.berry.copy(alpha = 0.3f),
                        RoundedCornerShape(AppDimens.chipCornerRadius),
                    )
                    .padding(horizontal = 12.dp, vertical = 8.dp),
            ) {
                Text(
                    text = state.error,
                    modifier = Modifier.fillMaxWidth(),
                    color = colors.berry,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
        Spacer(Modifier.height(28.dp))

        // The name must contain a non-whitespace character, and no request may be in flight. For
        // example, "   " or any name while isLoading keeps the button disabled, which blocks
        // repeated submits. The same flag gates both enabled and bouncyClickable, so a change here
        // must keep the two in step.
        val canCreate = state.name.isNotBlank() && !state.isLoading
        Button(
            onClick = onCreate,
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp)
                .bouncyClickable(canCreate, onCreate),
            enabled = canCreate,
            shape = RoundedCornerShape(AppDimens.buttonCornerRadius),
            colors = ButtonDefaults.buttonColors(
                containerColor = colors.sage,
                contentColor = colors.paper,
                disabledContainerColor = colors.cardboardLine,
                disabledContentColor = colors.inkSoft,
            ),
        ) {
            CreateButtonContent(state, colors)
        }
        Spacer(Modifier.height(20.dp))
    }
}
