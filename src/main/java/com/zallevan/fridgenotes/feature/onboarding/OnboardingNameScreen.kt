/*
 * Two-step profile setup after sign-in: a name and magnet colour step, then a picture step. Both
 * steps draw from OnboardingState and report each action as an OnboardingIntent.
 * OnboardingNameRoute collects state and one-time effects from OnboardingViewModel. The effects go
 * to OnboardingEffectCollector, which holds the navigation callback and a boolean state that feeds
 * CelebrationBurst. A picture reaches the view model either as compressed bytes or as a preset's
 * canonical URL, and the avatar shows the bytes when both are set. While isLoading holds, the name
 * field and the skip, back, continue and save buttons are disabled.
 */
package com.zallevan.fridgenotes.feature.onboarding

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.zallevan.fridgenotes.R
import com.zallevan.fridgenotes.core.ui.PhotoPickerTarget
import com.zallevan.fridgenotes.core.ui.PresetCatalog
import com.zallevan.fridgenotes.core.util.ImageCompressor
import com.zallevan.fridgenotes.feature.auth.ErrorBanner
import com.zallevan.fridgenotes.ui.components.CelebrationBurst
import com.zallevan.fridgenotes.ui.components.FridgeMagnetAvatar
import com.zallevan.fridgenotes.ui.components.MagnetColorPicker
import com.zallevan.fridgenotes.ui.components.PhotoPickerBottomSheet
import com.zallevan.fridgenotes.ui.theme.MagnetPalette
import com.zallevan.fridgenotes.ui.theme.MagnetSpec
import com.zallevan.fridgenotes.ui.theme.appColors
import com.zallevan.fridgenotes.ui.theme.eyebrowStyle
import kotlinx.coroutines.launch

/** How many preset avatars the picture step offers without opening the sheet. */
private const val QUICK_PRESET_COUNT = 4

/**
 * Onboarding after sign-in: collects the view model's state and effects and calls [onComplete]
 * once the profile is saved or onboarding is skipped.
 */
@Composable
fun OnboardingNameRoute(
    onComplete: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: OnboardingViewModel = hiltViewModel(),
) {
    // Lifecycle-aware collection pauses while the screen is below STARTED. The last state stays
    // available for recomposition.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Kept as a MutableState object, not a delegated var, because the object itself goes to the
    // effect collector, which can set it. remember keeps it across recompositions only.
    val showCelebration = remember { mutableStateOf(false) }
    // Keyed on the effects flow, so collection restarts only when a different flow object is
    // exposed. The collector instance is passed straight in as the flow's collector.
    LaunchedEffect(viewModel.effects) {
        viewModel.effects.collect(
            OnboardingEffectCollector(onNavigateToHome = onComplete, showCelebration = showCelebration)
        )
    }

    // CelebrationBurst comes after the screen in the Box, so it is drawn on top of the form. It
    // reacts to the flag's current value.
    Box(modifier = modifier.fillMaxSize()) {
        OnboardingNameScreen(state = state, onIntent = viewModel::onIntent)
        CelebrationBurst(trigger = showCelebration.value)
    }
}

/**
 * Stateless onboarding screen: the name and magnet colour step, then the picture step.
 */
@Composable
fun OnboardingNameScreen(
    state: OnboardingState,
    onIntent: (OnboardingIntent) -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = MaterialTheme.appColors
    // Rebuilt only when the theme's colour set changes, not on every keystroke.
    val magnets = remember(colors) { MagnetPalette.getAvailableMagnets(colors) }
    // Recomputed when the selected key or the theme changes. The same MagnetSpec colours the
    // preview note and the picture-step avatar.
    val magnet = remember(state.selectedColorKey, colors) {
        MagnetPalette.resolveUserMagnet(state.selectedColorKey, colors = colors)
    }

    // imePadding comes before verticalScroll, so the keyboard shrinks the scroll area and the form
    // can scroll instead of hiding under it.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colors.paper)
            .statusBarsPadding()
            .navigationBarsPadding()
            .imePadding()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 24.dp, vertical = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Step numbers come from the enum: ordinal + 1 over the entry count. With two steps,
            // the first shows 1 of 2.
            Text(
                text = stringResource(R.string.onboarding_step_indicator, state.step.ordinal + 1, OnboardingStep.entries.size),
                style = eyebrowStyle,
                color = colors.inkSoft,
                modifier = Modifier.weight(1f),
            )
            // Skips all of onboarding, not just one step, and is blocked while a save runs.
            TextButton(onClick = { onIntent(OnboardingIntent.Skip) }, enabled = !state.isLoading) {
                Text(stringResource(R.string.onboarding_skip), color = colors.inkSoft)
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The chips jump straight to a step with StepChanged. Unlike the buttons, they stay
            // tappable while loading.
            OnboardingStepChip(R.string.onboarding_step_identity, state.step == OnboardingStep.NAME) {
                onIntent(OnboardingIntent.StepChanged(OnboardingStep.NAME))
            }
            OnboardingStepChip(R.string.onboarding_step_photo, state.step == OnboardingStep.PICTURE) {
                onIntent(OnboardingIntent.StepChanged(OnboardingStep.PICTURE))
            }
        }
        Spacer(Modifier.height(24.dp))

        // Only the current step is composed, so leaving the picture step drops its picker flag,
        // compressor and coroutine scope.
        when (state.step) {
            OnboardingStep.NAME -> OnboardingNameStep(state, onIntent, magnets, magnet)
            OnboardingStep.PICTURE -> OnboardingPictureStep(state, onIntent, magnet)
        }

        // The banner appears under whichever step is showing. Closing it sends DismissError, which
        // is what clears the red state of the name field.
        state.error?.let { error -> ErrorBanner(error) { onIntent(OnboardingIntent.DismissError) } }
    }
}

/**
 * Selected chips are ink with paper text. The clip comes before background and clickable, so both
 * the fill and the ripple follow the rounded shape.
 */
@Composable
private fun OnboardingStepChip(label: Int, selected: Boolean, onClick: () -> Unit) {
    val colors = MaterialTheme.appColors
    Text(
        text = stringResource(label),
        style = MaterialTheme.typography.labelLarge,
        color = if (selected) colors.paper else colors.inkSoft,
        modifier = Modifier
            .clip(RoundedCornerShape(50))
            .background(if (selected) colors.ink else colors.cardboard)
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 6.dp),
    )
}

@Composable
private fun OnboardingNameStep(
    state: OnboardingState,
    onIntent: (OnboardingIntent) -> Unit,
    magnets: List<MagnetSpec>,
    magnet: MagnetSpec,
) {
    val colors = MaterialTheme.appColors

    Text(
        text = stringResource(R.string.onboarding_title),
        style = MaterialTheme.typography.headlineMedium,
        color = colors.ink,
    )
    Spacer(Modifier.height(8.dp))
    Text(
        text = stringResource(R.string.onboarding_subtitle),
        style = MaterialTheme.typography.bodyLarge,
        color = colors.inkSoft,
    )
    Spacer(Modifier.height(24.dp))
    // Each keystroke goes to the view model and comes back as state.name, so the field shows only
    // what state keeps. isError turns on for any error. The keyboard's Next action sends the same
    // NextStep as the Continue button.
    OutlinedTextField(
        value = state.name,
        onValueChange = { onIntent(OnboardingIntent.NameChanged(it)) },
        modifier = Modifier.fillMaxWidth(),
        enabled = !state.isLoading,
        label = { Text(stringResource(R.string.onboarding_name_label)) },
        placeholder = { Text(stringResource(R.string.onboarding_name_placeholder)) },
        isError = state.error != null,
        keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.Words,
            imeAction = ImeAction.Next,
        ),
        keyboardActions = KeyboardActions(onNext = { onIntent(OnboardingIntent.NextStep) }),
        singleLine = true,
    )
    Spacer(Modifier.height(20.dp))
    // The picker only reports a key. The preview colours change once state.selectedColorKey comes
    // back changed.
    MagnetColorPicker(
        options = magnets,
        selectedKey = state.selectedColorKey,
        onSelect = { onIntent(OnboardingIntent.ColorSelected(it)) },
    )
    Spacer(Modifier.height(24.dp))

    // A sample note signed with the chosen name and colour.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colors.cardboard, RoundedCornerShape(16.dp))
            .border(1.5.dp, colors.cardboardLine, RoundedCornerShape(16.dp))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Text(text = stringResource(R.string.onboarding_preview_header), style = eyebrowStyle, color = colors.inkSoft)
        Row(verticalAlignment = Alignment.CenterVertically) {
            // A 36dp magnet in the chosen colours showing the name's initial, so the preview
            // follows typing and colour picks live.
            FridgeMagnetAvatar(color = magnet.color, borderColor = magnet.borderColor, size = 36.dp) {
                OnboardingInitial(state.name)
            }
            Spacer(Modifier.width(10.dp))
            Text(
                text = stringResource(R.string.onboarding_preview_note_title),
                style = MaterialTheme.typography.titleMedium,
                color = colors.ink,
                modifier = Modifier.weight(1f),
            )
            // The stamp uses the magnet's border colour for both text and outline, so it changes
            // with the colour choice.
            Text(
                text = stringResource(R.string.onboarding_preview_stamp),
                style = eyebrowStyle,
                color = magnet.borderColor,
                modifier = Modifier
                    .rotate(-6f)
                    .border(1.5.dp, magnet.borderColor, RoundedCornerShape(6.dp))
                    .padding(horizontal = 6.dp, vertical = 2.dp),
            )
        }
        // Each item gets a bullet prefix joined in code, not in the string resource.
        listOf(
            R.string.onboarding_preview_item_1,
            R.string.onboarding_preview_item_2,
            R.string.onboarding_preview_item_3,
        ).forEach { item ->
            Text(text = "• " + stringResource(item), style = MaterialTheme.typography.bodyMedium, color = colors.ink)
        }
    }
    Spacer(Modifier.height(24.dp))

    // Moves to the picture step with NextStep. A spinner replaces the label while isLoading holds.
    OnboardingPrimaryButton(
        label = stringResource(R.string.onboarding_continue),
        isLoading = state.isLoading,
        onClick = { onIntent(OnboardingIntent.NextStep) },
    )
    // Saves the name and colour now and leaves the picture for later.
    TextButton(onClick = { onIntent(OnboardingIntent.SubmitName) }, enabled = !state.isLoading) {
        // Sends SubmitName, a different intent from the picture step's Submit, and is disabled
        // while loading.
        Text(stringResource(R.string.onboarding_enter_kitchen), color = colors.inkSoft)
    }
}

/**
 * Picture step. It keeps its own sheet flag, coroutine scope and compressor. The chosen picture
 * itself lives in state, as bytes or a preset URL.
 */
@Composable
private fun OnboardingPictureStep(
    state: OnboardingState,
    onIntent: (OnboardingIntent) -> Unit,
    magnet: MagnetSpec,
) {
    val colors = MaterialTheme.appColors
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Remembered so that recomposition reuses one compressor for this step's lifetime.
    val compressor = remember { ImageCompressor() }
    var showPicker by remember { mutableStateOf(false) }
    // A picture counts as set if either source is present. This flag switches the stamp, both
    // labels and the button row below.
    val hasPicture = state.pictureBytes != null || state.selectedPresetUrl != null

    // A photo straight from the system picker is compressed before it reaches the view model,
    // which uploads it on save. A pick that fails to decode is dropped.
    val galleryLauncher = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) {
            // Compression runs in this composition's scope, so it is cancelled, and no intent is
            // sent, if the step leaves composition first. A null result sends nothing.
            scope.launch {
                compressor.compressImage(context, uri)?.let { onIntent(OnboardingIntent.PictureSelected(it)) }
            }
        }
    }

    // The sheet is composed only while showPicker holds, and dismissing clears the flag. Presets
    // send their canonical URL and custom photos send bytes, matching the two picture fields in
    // state.
    if (showPicker) {
        PhotoPickerBottomSheet(
            onDismissRequest = { showPicker = false },
            onPresetSelected = { preset -> onIntent(OnboardingIntent.PresetSelected(preset.canonicalUrl)) },
            onCustomPhotoPicked = { bytes -> onIntent(OnboardingIntent.PictureSelected(bytes)) },
            onRemovePhoto = { onIntent(OnboardingIntent.PictureRemoved) },
            currentUrl = state.selectedPresetUrl,
            target = PhotoPickerTarget.USER_AVATAR,
        )
    }

    Text(
        text = stringResource(R.string.onboarding_photo_title),
        style = MaterialTheme.typography.headlineMedium,
        color = colors.ink,
    )
    Spacer(Modifier.height(8.dp))
    Text(
        text = stringResource(R.string.onboarding_photo_subtitle),
        style = MaterialTheme.typography.bodyLarge,
        color = colors.inkSoft,
    )
    Spacer(Modifier.height(20.dp))

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colors.cardboard, RoundedCornerShape(16.dp))
            .border(1.5.dp, colors.cardboardLine, RoundedCornerShape(16.dp))
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(text = stringResource(R.string.onboarding_photo_card_header), style = eyebrowStyle, color = colors.inkSoft)
        Spacer(Modifier.height(12.dp))
        Box(contentAlignment = Alignment.Center) {
            // imageUrl takes the bytes first and falls back to the preset URL. With neither, the
            // magnet shows the initial. Tapping the avatar opens the sheet.
            FridgeMagnetAvatar(
                color = magnet.color,
                borderColor = magnet.borderColor,
                size = 112.dp,
                imageUrl = state.pictureBytes ?: state.selectedPresetUrl,
                onClick = { showPicker = true },
            ) {
                OnboardingInitial(state.name)
            }
            // Stamp pinned to the avatar's top-end corner, tilted 8 degrees. It has a paper
            // background so it stays readable over a photo.
            if (hasPicture) {
                Text(
                    text = stringResource(R.string.onboarding_photo_stamp),
                    style = eyebrowStyle,
                    color = colors.berry,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .rotate(8f)
                        .background(colors.paper, RoundedCornerShape(6.dp))
                        .border(1.5.dp, colors.berry, RoundedCornerShape(6.dp))
                        .padding(horizontal = 6.dp, vertical = 2.dp),
                )
            }
        }
        Spacer(Modifier.height(12.dp))
        // Both texts switch on hasPicture: a ready label and tap hint, or an empty hint and
        // placeholder.
        Text(
            text = stringResource(if (hasPicture) R.string.onboarding_photo_ready_label else R.string.onboarding_photo_empty_hint),
            style = MaterialTheme.typography.titleSmall,
            color = colors.ink,
        )
        Text(
            text = stringResource(if (hasPicture) R.string.onboarding_photo_tap_hint else R.string.onboarding_photo_empty_placeholder),
            style = MaterialTheme.typography.bodySmall,
            color = colors.inkSoft,
        )
        Spacer(Modifier.height(12.dp))
        // With a picture, Change opens the full sheet and Remove clears it. Without one, the
        // button opens the system picker for images only, bypassing the sheet.
        if (hasPicture) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The button labels are the ones kept in the onboarding singletons.
                OutlinedButton(
                    onClick = { showPicker = true },
                    content = ComposableSingletonsOnboardingScreen.changePhotoButtonContent,
                )
                // Removal sends PictureRemoved straight away. Unlike Back and Skip, it is not
                // disabled while loading.
                TextButton(onClick = { onIntent(OnboardingIntent.PictureRemoved) }) {
                    Text(stringResource(R.string.onboarding_photo_remove_button), color = colors.berry)
                }
            }
        } else {
            OutlinedButton(
                onClick = {
                    galleryLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
                },
                content = ComposableSingletonsOnboardingScreen.choosePhotoButtonContent,
            )
            Text(
                text = stringResource(R.string.onboarding_photo_hint),
                style = MaterialTheme.typography.bodySmall,
                color = colors.inkSoft,
            )
        }
    }
    Spacer(Modifier.height(16.dp))

    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(R.string.onboarding_photo_quick_presets_label),
            style = eyebrowStyle,
            color = colors.inkSoft,
            modifier = Modifier.weight(1f),
        )
        // Opens the same sheet as tapping the avatar, where every preset and a custom photo can be
        // chosen.
        TextButton(onClick = { showPicker = true }) {
            Text(stringResource(R.string.onboarding_photo_browse_all))
        }
    }
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        // Shows the first QUICK_PRESET_COUNT catalogue avatars. The selected one, matched by
        // canonical URL, gets a 3dp ink border. A tap sends the same PresetSelected as the sheet.
        PresetCatalog.avatars.take(QUICK_PRESET_COUNT).forEach { preset ->
            val selected = preset.canonicalUrl == state.selectedPresetUrl
            Image(
                painter = painterResource(preset.drawableRes),
                contentDescription = preset.labelEn,
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .size(60.dp)
                    .clip(CircleShape)
                    .border(if (selected) 3.dp else 1.dp, if (selected) colors.ink else colors.cardboardLine, CircleShape)
                    .clickable { onIntent(OnboardingIntent.PresetSelected(preset.canonicalUrl)) },
            )
        }
    }
    Spacer(Modifier.height(24.dp))

    // Submit saves the whole profile, picture included. A spinner replaces the label while
    // loading.
    OnboardingPrimaryButton(
        label = stringResource(R.string.onboarding_photo_save_continue),
        isLoading = state.isLoading,
        onClick = { onIntent(OnboardingIntent.Submit) },
    )
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        // Back returns to the name step without clearing the picture. Skip photo moves on without
        // one. Both are blocked during a save.
        TextButton(onClick = { onIntent(OnboardingIntent.PreviousStep) }, enabled = !state.isLoading) {
            Text(stringResource(R.string.onboarding_back), color = colors.inkSoft)
        }
        TextButton(onClick = { onIntent(OnboardingIntent.SkipPhoto) }, enabled = !state.isLoading) {
            Text(stringResource(R.string.onboarding_photo_skip), color = colors.inkSoft)
        }
    }
    // Hint that the magnet keeps the initial when no photo is chosen.
    Text(
        text = stringResource(R.string.onboarding_photo_skip_initials),
        style = MaterialTheme.typography.bodySmall,
        color = colors.inkSoft,
    )
}

/** The name's first letter, shown on the magnet until it has a picture. */
@Composable
private fun OnboardingInitial(name: String) {
    // Trims before taking the first character, so leading spaces never give a blank initial. An
    // empty or blank name shows empty text, e.g. "  ann" gives "A".
    Text(
        text = name.trim().take(1).uppercase(),
        style = MaterialTheme.typography.titleLarge,
        fontWeight = FontWeight.Bold,
        color = MaterialTheme.appColors.paper,
    )
}

@Composable
private fun OnboardingPrimaryButton(
    label: String,
    isLoading: Boolean,
    onClick: () -> Unit,
) {
    // Disabled while loading, with a 20dp spinner in place of the label, so a second tap cannot
    // resend the intent mid-save.
    Button(
        onClick = onClick,
        enabled = !isLoading,
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp),
    ) {
        if (isLoading) {
            CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
        } else {
            Text(label)
        }
    }
}
