/*
 * Builds the create-fridge form in Jetpack Compose and wires it to CreateFamilyViewModel.
 * CreateFamilyRoute reads the view model's state flow and its one-shot effects, and turns each
 * screen callback into a CreateFamilyIntent passed to onIntent. CreateFamilyScreen draws whatever
 * state it is given, so a keystroke travels from a callback to the view model and comes back as
 * new state before the field changes. The screen itself keeps only the two photo-picker sheet
 * flags and some remembered palette data, then hands everything to createFamilyBody. The body
 * draws a live preview card that switches layout when a banner is set, the inputs, an error banner
 * and the submit button. The previews drive the same screen, either from local state or from fixed
 * states.
 */
package com.zallevan.fridgenotes.feature.createfamily

import android.content.res.Configuration
import android.widget.Toast
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.spring
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.AddPhotoAlternate
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Kitchen
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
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
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.SubcomposeAsyncImage
import com.zallevan.fridgenotes.R
import com.zallevan.fridgenotes.core.ui.PhotoPickerTarget
import com.zallevan.fridgenotes.core.util.ImageCompressor
import com.zallevan.fridgenotes.core.util.StringUtils
import com.zallevan.fridgenotes.ui.components.FridgeMagnetAvatar
import com.zallevan.fridgenotes.ui.components.MagnetColorPicker
import com.zallevan.fridgenotes.ui.components.PhotoPickerBottomSheet
import com.zallevan.fridgenotes.ui.motion.bouncyClickable
import com.zallevan.fridgenotes.ui.theme.AppColors
import com.zallevan.fridgenotes.ui.theme.AppDimens
import com.zallevan.fridgenotes.ui.theme.FridgeNotesTheme
import com.zallevan.fridgenotes.ui.theme.MagnetPalette
import com.zallevan.fridgenotes.ui.theme.MagnetSpec
import com.zallevan.fridgenotes.ui.theme.appColors
import com.zallevan.fridgenotes.ui.theme.eyebrowStyle

/** Collects state + one-shot effects from the [CreateFamilyViewModel], and forwards each
 *  [CreateFamilyIntent] verb as a lambda. On a navigation effect invokes [onNavigateToFamily] with the
 *  family id. Intents go in, state + effects come out. */
@Composable
fun CreateFamilyRoute(
    /** Navigates back from the form. */
    onNavigateBack: () -> Unit,
    /** Called with the family id carried by the navigation effect. */
    onNavigateToFamily: (String) -> Unit,
    modifier: Modifier = Modifier,
    viewModel: CreateFamilyViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so a
    // route in the background does not recompose on new state.
    val rawState by viewModel.state.collectAsStateWithLifecycle()
    // The context is needed both to resolve the effect's message text through asString and to show
    // the Toast.
    val context = LocalContext.current
    // Keyed on the effects flow, so the collector starts once and is restarted only if a different
    // flow instance is returned. It is cancelled when the route leaves composition. Effects that
    // arrive while no collector is running are not seen by this block.
    LaunchedEffect(viewModel.effects) {
        // collect suspends for the whole life of the effect, handling each effect in arrival
        // order. A NavigateToFamily effect hands its familyId to the caller. A ShowToast effect
        // shows a short toast.
        viewModel.effects.collect { effect ->
            when (effect) {
                is CreateFamilyEffect.NavigateToFamily -> onNavigateToFamily(effect.familyId)
                is CreateFamilyEffect.ShowToast -> Toast.makeText(
                    context,
                    effect.message.asString(context),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    // Every UI callback except onBack becomes exactly one intent. Back navigation skips the view
    // model and goes straight to onNavigateBack.
    CreateFamilyScreen(
        state = rawState,
        onNameChange = { viewModel.onIntent(CreateFamilyIntent.NameChanged(it)) },
        onDescriptionChange = { viewModel.onIntent(CreateFamilyIntent.DescriptionChanged(it)) },
        onMagnetColorChange = { viewModel.onIntent(CreateFamilyIntent.MagnetColorChanged(it)) },
        onAvatarPicked = { viewModel.onIntent(CreateFamilyIntent.AvatarPicked(it)) },
        onPresetAvatarPicked = { viewModel.onIntent(CreateFamilyIntent.PresetAvatarPicked(it)) },
        onAvatarRemoved = { viewModel.onIntent(CreateFamilyIntent.AvatarRemoved) },
        onBannerPicked = { viewModel.onIntent(CreateFamilyIntent.BannerPicked(it)) },
        onPresetBannerPicked = { viewModel.onIntent(CreateFamilyIntent.PresetBannerPicked(it)) },
        onBannerRemoved = { viewModel.onIntent(CreateFamilyIntent.BannerRemoved) },
        onSubmit = { viewModel.onIntent(CreateFamilyIntent.Submit) },
        onDismissError = { viewModel.onIntent(CreateFamilyIntent.DismissError) },
        onBack = onNavigateBack,
        modifier = modifier,
    )
}

/**
 * Screen for creating a fridge.
 *
 * Collects name, description and magnet color, and lets the user pick or remove
 * an avatar and a banner through photo picker bottom sheets.
 *
 * [onBack] is wired to the top bar.
 */
@Composable
fun CreateFamilyScreen(
    state: CreateFamilyUiState,
    onNameChange: (String) -> Unit,
    onDescriptionChange: (String) -> Unit,
    onMagnetColorChange: (String) -> Unit,
    onAvatarPicked: (ByteArray) -> Unit,
    // Preset picks receive the preset's canonical URL. Defaults to a no-op.
    onPresetAvatarPicked: (String) -> Unit = {},
    onAvatarRemoved: () -> Unit,
    onBannerPicked: (ByteArray) -> Unit,
    onPresetBannerPicked: (String) -> Unit = {},
    onBannerRemoved: () -> Unit,
    onSubmit: () -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    // A tap on the error banner hides it. Defaults to a no-op.
    onDismissError: () -> Unit = {},
) {
    val colors = MaterialTheme.appColors
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // The focus manager is passed down so the description field's Done action can clear focus and
    // close the keyboard.
    val focusManager = LocalFocusManager.current
    val avatarCompressor = remember { ImageCompressor() }
    // Photo picker sheets (avatar / banner) — each holds its own open flag.
    var avatarSheetShown by remember { mutableStateOf(false) }
    var bannerSheetShown by remember { mutableStateOf(false) }
    // The sheet is in composition only while its flag is true. A preset pick sends the preset's
    // canonicalUrl, and a custom photo sends its raw bytes. currentUrl is set only when avatarData
    // is a String, so picked bytes or no avatar both give the sheet a null URL.
    if (avatarSheetShown) {
        PhotoPickerBottomSheet(
            onDismissRequest = { avatarSheetShown = false },
            onPresetSelected = { preset -> onPresetAvatarPicked(preset.canonicalUrl) },
            onCustomPhotoPicked = { bytes -> onAvatarPicked(bytes) },
            onRemovePhoto = onAvatarRemoved,
            currentUrl = state.avatarData as? String,
            target = PhotoPickerTarget.FAMILY_BADGE,
        )
    }
    // Mirrors the avatar sheet, but uses the banner callbacks, bannerData and the FAMILY_BANNER
    // target. Both sheets can be open at once only if both flags are set, and the card sets just
    // one per tap.
    if (bannerSheetShown) {
        PhotoPickerBottomSheet(
            onDismissRequest = { bannerSheetShown = false },
            onPresetSelected = { preset -> onPresetBannerPicked(preset.canonicalUrl) },
            onCustomPhotoPicked = { bytes -> onBannerPicked(bytes) },
            onRemovePhoto = onBannerRemoved,
            currentUrl = state.bannerData as? String,
            target = PhotoPickerTarget.FAMILY_BANNER,
        )
    }

    // The list is rebuilt only when the theme's colour object changes, such as a switch between
    // light and dark, and not on each keystroke.
    val availableMagnets =
        remember(colors) {
            MagnetPalette.getAvailableMagnets(colors)
        }

    // Recomputed when the selected key or the theme colours change. The resulting MagnetSpec
    // supplies the preview card's magnet and the focused border colour of both text fields.
    val resolvedSelectedMagnet =
        remember(state.selectedMagnetKey, colors) {
            MagnetPalette.resolveUserMagnet(state.selectedMagnetKey, colors = colors)
        }


    // The paper colour becomes the Scaffold background behind the whole form.
    val inputSurface = colors.paper

    // Remembered once for the screen's lifetime. Each entry pairs a string resource for the chip
    // label with a magnet key. A tap passes that key, unchanged, to onMagnetColorChange, the same
    // callback the colour picker uses.
    val nameSuggestions =
        remember {
            listOf(
                FridgeNameSuggestion(R.string.create_fridge_idea_home, "sage"),
                FridgeNameSuggestion(R.string.create_fridge_idea_couple, "berry"),
                FridgeNameSuggestion(R.string.create_fridge_idea_roommates, "yolk"),
                FridgeNameSuggestion(R.string.create_fridge_idea_office, "sky"),
                FridgeNameSuggestion(R.string.create_fridge_idea_trip, "plum"),
            )
        }
    // The status bar, navigation bar and IME insets are applied to the Scaffold itself. When the
    // keyboard opens, the whole screen shrinks and the scrolling body can still reach the lower
    // fields and the button.
    Scaffold(
        modifier =
            modifier
                .fillMaxSize()
                .statusBarsPadding()
                .navigationBarsPadding()
                .imePadding(),
        topBar = {
            createFamilyTopBar(
                onBack = onBack,
            )
        },
        containerColor = inputSurface,
    ) { innerPadding ->
        createFamilyBody(
            state = state,
            resolvedSelectedMagnet = resolvedSelectedMagnet,
            onBannerRemoved = onBannerRemoved,
            availableMagnets = availableMagnets,
            onMagnetColorChange = onMagnetColorChange,
            colors = colors,
            onSubmit = onSubmit,
            avatarSheetShown = avatarSheetShown,
            onAvatarPickerVisibilityChange = { show -> avatarSheetShown = show },
            bannerSheetShown = bannerSheetShown,
            onBannerPickerVisibilityChange = { show -> bannerSheetShown = show },
            onNameChange = onNameChange,
            nameSuggestions = nameSuggestions,
            focusManager = focusManager,
            onDescriptionChange = onDescriptionChange,
            innerPadding = innerPadding,
            onDismissError = onDismissError,
        )
    }

}

/**
 * Resolves the localized title so CreateFamilyTopBar can take a plain String.
 */
@Composable
private fun createFamilyTopBar(onBack: () -> Unit) {
    // Passes the title and back callback by position, matching CreateFamilyTopBar's parameter
    // order.
    CreateFamilyTopBar(
        stringResource(R.string.create_fridge_title),
        onBack,
    )
}

// Scrollable form: live preview card, name field with suggestions, magnet
// colour picker, description field, error banner and the create button.
@Composable
private fun createFamilyBody(
    state: CreateFamilyUiState,
    resolvedSelectedMagnet: MagnetSpec,
    onBannerRemoved: () -> Unit,
    availableMagnets: List<MagnetSpec>,
    onMagnetColorChange: (String) -> Unit,
    colors: AppColors,
    onSubmit: () -> Unit,
    avatarSheetShown: Boolean,
    onAvatarPickerVisibilityChange: (Boolean) -> Unit,
    bannerSheetShown: Boolean,
    onBannerPickerVisibilityChange: (Boolean) -> Unit,
    onNameChange: (String) -> Unit,
    nameSuggestions: List<FridgeNameSuggestion>,
    focusManager: FocusManager,
    onDescriptionChange: (String) -> Unit,
    innerPadding: PaddingValues,
    onDismissError: () -> Unit,
) {
    // innerPadding is applied before verticalScroll, so the top bar's space stays outside the
    // scrolling area. The second padding comes after the scroll and insets the content inside it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(innerPadding)
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp, vertical = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The avatar and banner taps only ask for their sheet. CreateFamilyScreen owns the sheet
        // flags and each sheet clears its own flag on dismiss, so a second tap opens it again.
        CreateFridgeLiveCard(
            state.name,
            state.description,
            resolvedSelectedMagnet,
            state.avatarData,
            state.bannerData,
            { onAvatarPickerVisibilityChange(true) },
            { onBannerPickerVisibilityChange(true) },
            onBannerRemoved,
            Modifier.fillMaxWidth(),
        )
        Spacer(Modifier.height(24.dp))

        // Name section: an eyebrow label, the single-line field, then the suggestion row that
        // animates in and out.
        Column(modifier = Modifier.fillMaxWidth()) {
            Text(
                text = stringResource(R.string.create_fridge_name_label),
                modifier = Modifier.padding(start = 4.dp, bottom = 8.dp),
                color = colors.inkSoft,
                style = eyebrowStyle.copy(fontSize = 11.sp),
            )
            // The field shows only state.name, so it changes after onNameChange has updated the
            // state. ImeAction.Next has no custom handler here, so Compose's default moves focus
            // to the next field. The focused border follows the selected magnet colour.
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
                    focusedBorderColor = resolvedSelectedMagnet.color,
                    unfocusedBorderColor = colors.cardboardLine,
                ),
            )
            // Suggestions are offered only while the name is still empty.
            AnimatedVisibility(
                visible = state.name.isBlank(),
                enter = fadeIn() + expandVertically(),
                exit = fadeOut() + shrinkVertically(),
            ) {
                // Called inside AnimatedVisibility's content, which supplies the
                // AnimatedVisibilityScope receiver that NameSuggestions needs.
                NameSuggestions(colors, nameSuggestions, onNameChange, onMagnetColorChange)
            }
        }
        Spacer(Modifier.height(20.dp))

        // The highlight comes only from state.selectedMagnetKey. A pick changes the highlight only
        // after onMagnetColorChange updates the state.
        MagnetColorPicker(
            availableMagnets,
            state.selectedMagnetKey,
            onMagnetColorChange,
            Modifier.fillMaxWidth(),
            stringResource(R.string.create_fridge_magnet_color_label),
        )
        Spacer(Modifier.height(20.dp))

        // Description section, styled like the name section but with no icons.
        Column(modifier = Modifier.fillMaxWidth()) {
            Text(
                text = stringResource(R.string.create_fridge_desc_label),
                modifier = Modifier.padding(start = 4.dp, bottom = 8.dp),
                color = colors.inkSoft,
                style = eyebrowStyle.copy(fontSize = 11.sp),
            )
            // Shows 2 to 3 lines, and longer text scrolls inside the field. Done clears focus,
            // which closes the keyboard instead of moving on.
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
                    focusedBorderColor = resolvedSelectedMagnet.color,
                    unfocusedBorderColor = colors.cardboardLine,
                ),
            )
        }

        // The banner is drawn only when error is non-null and has visible text. An error of "" or
        // "  " shows nothing.
        if (!state.error.isNullOrBlank()) {
            Spacer(Modifier.height(14.dp))
            // Clip comes before background and border so the tint and outline follow the rounded
            // chip shape. Padding comes last, so the tap target covers the whole box and a tap
            // anywhere on it calls onDismissError.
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
                    .bouncyClickable(onClick = onDismissError)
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

        // Example: name "  " gives false, name "Home" while isLoading gives false, and name "Home"
        // when idle gives true. The button therefore cannot resend Submit while a create is in
        // progress.
        val canCreate = state.name.isNotBlank() && !state.isLoading
        // The button is enabled only while canCreate holds, and the same flag goes to
        // bouncyClickable with onSubmit. Disabled colours fall back to cardboardLine and inkSoft.
        Button(
            onClick = onSubmit,
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp)
                .bouncyClickable(canCreate, onSubmit),
            enabled = canCreate,
            shape = RoundedCornerShape(AppDimens.buttonCornerRadius),
            colors = ButtonDefaults.buttonColors(
                containerColor = colors.sage,
                contentColor = colors.paper,
                disabledContainerColor = colors.cardboardLine,
                disabledContentColor = colors.inkSoft,
            ),
        ) {
            // Shows a spinner while state.isLoading is true and the label otherwise.
            CreateButtonContent(state, colors)
        }
        Spacer(Modifier.height(20.dp))
    }
}

/**
 * Decorative only, so it has no content description.
 */
@Composable
private fun NameFieldLeadingIcon(colors: AppColors) {
    Icon(
        imageVector = Icons.Default.Kitchen,
        contentDescription = null,
        modifier = Modifier.size(20.dp),
        tint = colors.inkSoft,
    )
}

/**
 * The clear button exists only while the name has visible text, which matches the rule that
 * suggestions show only for a blank name.
 */
@Composable
private fun NameFieldTrailingIcon(
    state: CreateFamilyUiState,
    onNameChange: (String) -> Unit,
    colors: AppColors,
) {
    if (state.name.isNotBlank()) {
        // Remembered with onNameChange as its key, so the same click lambda is reused across
        // recompositions until the callback itself changes. Clearing sends "" through the normal
        // name path.
        val clearName = remember(onNameChange) { { onNameChange("") } }
        IconButton(onClick = clearName) {
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = stringResource(R.string.clear),
                modifier = Modifier.size(18.dp),
                tint = colors.inkSoft,
            )
        }
    }
}

/**
 * The AnimatedVisibilityScope receiver limits where this can be called. None of the scope's
 * members are used in the body.
 */
@Composable
private fun AnimatedVisibilityScope.NameSuggestions(
    colors: AppColors,
    ideas: List<FridgeNameSuggestion>,
    onIdeaClick: (String) -> Unit,
    onIdeaColorPick: (String) -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth().padding(top = 8.dp)) {
        // The bulb emoji is put in front of the localized label at runtime.
        Text(
            text = "💡 " + stringResource(R.string.create_fridge_ideas_label),
            modifier = Modifier.padding(start = 4.dp, bottom = 6.dp),
            color = colors.inkSoft,
            style = MaterialTheme.typography.labelSmall.copy(fontSize = 11.sp),
        )
        // A horizontal lazy row, so extra suggestions scroll sideways and do not wrap.
        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(horizontal = 2.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Each label is resolved where it is drawn, so the text sent to onIdeaClick is the
            // localized label shown on the chip. The name is set first, then the colour.
            items(ideas) { idea ->
                val label = stringResource(idea.labelResId)
                // An idea fills in its label as the name and picks its own magnet colour.
                IdeaButton(
                    idea = label,
                    colors = colors,
                    onClick = {
                        onIdeaClick(label)
                        onIdeaColorPick(idea.colorKey)
                    },
                )
            }
        }
    }
}

// One suggestion chip in the ideas row.
@Composable
private fun IdeaButton(
    idea: String,
    colors: AppColors,
    onClick: () -> Unit,
) {
    // Surface's own onClick and bouncyClickable both receive the same handler.
    Surface(
        onClick = onClick,
        modifier = Modifier.bouncyClickable(onClick = onClick),
        shape = RoundedCornerShape(AppDimens.chipCornerRadius),
        color = colors.paper,
        border = BorderStroke(1.dp, colors.cardboardLine),
    ) {
        // The chip text is the already-localized label, drawn in ink on paper.
        Text(
            text = idea,
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
            color = colors.ink,
            style = MaterialTheme.typography.labelMedium,
        )
    }
}

/**
 * Placeholder in inkSoft, shown by the name field while it is empty.
 */
@Composable
private fun NameFieldPlaceholder(colors: AppColors) {
    Text(
        text = stringResource(R.string.create_fridge_name_placeholder),
        color = colors.inkSoft,
        style = MaterialTheme.typography.bodyMedium,
    )
}

/**
 * Placeholder in inkSoft, shown by the description field while it is empty.
 */
@Composable
private fun DescriptionFieldPlaceholder(colors: AppColors) {
    Text(
        text = stringResource(R.string.create_fridge_desc_placeholder),
        color = colors.inkSoft,
        style = MaterialTheme.typography.bodyMedium,
    )
}

// Submit button content: a spinner while loading, otherwise the label.
@Composable
private fun RowScope.CreateButtonContent(
    state: CreateFamilyUiState,
    colors: AppColors,
) {
    // While loading, the spinner replaces the label entirely. A 20dp spinner with a 2dp stroke
    // fits inside the 52dp-high button.
    if (state.isLoading) {
        CircularProgressIndicator(
            modifier = Modifier.size(20.dp),
            color = colors.paper,
            strokeWidth = 2.dp,
        )
    } else {
        // The inner Row holds just the label, spaced and centred vertically.
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(R.string.create_fridge_submit_button),
                style = MaterialTheme.typography.bodyLarge.copy(
                    fontWeight = FontWeight.SemiBold,
                ),
            )
        }
    }
}

// ───────────────────────── Topbar ─────────────────────────

@Composable
private fun CreateFamilyTopBar(
    title: String,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Colours are read from the theme here, so the top bar does not depend on the screen's colours
    // parameter.
    val appColors = MaterialTheme.appColors
    // A Box, not a Row, lets the title be centred across the full width whatever the back button's
    // size.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // A 40dp round button aligned to the start edge, clipped to a circle before its
        // translucent fill and outline. It has both the IconButton click and the bouncy click
        // handler for onBack.
        IconButton(
            onClick = onBack,
            modifier = Modifier
                .align(Alignment.CenterStart)
                .size(40.dp)
                .clip(CircleShape)
                .background(appColors.cardboard.copy(alpha = 0.85f))
                .border(1.dp, appColors.cardboardLine, CircleShape)
                .bouncyClickable(onClick = onBack),
        ) {
            // ArrowBack comes from the auto-mirrored set, so it points the other way in
            // right-to-left layouts.
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = stringResource(R.string.back),
                modifier = Modifier.size(20.dp),
                tint = appColors.ink,
            )
        }

        // Centred on the whole bar, so it is not pushed aside by the back button.
        Text(
            text = title,
            modifier = Modifier.align(Alignment.Center),
            style = MaterialTheme.typography.titleMedium.copy(
                fontWeight = FontWeight.Bold,
                fontSize = 17.sp,
            ),
            color = appColors.ink,
        )
    }
}

// ───────────────────────── Helpers ─────────────────────────

fun extractInitialLetter(name: String): String {
    // Public wrapper around StringUtils. The preview card calls it with the display name, never
    // with the raw input.
    return StringUtils.extractInitialLetter(name)
}

// ───────────────────────── Live Preview Card ─────────────────────────

@Composable
private fun CreateFridgeLiveCard(
    name: String,
    description: String,
    magnetSpec: MagnetSpec,
    avatarData: Any?,
    bannerData: Any?,
    onPickAvatar: () -> Unit,
    onPickBanner: () -> Unit,
    onRemoveBanner: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // These are theme colours again, separate from the colours the body passes down.
    val appColors = MaterialTheme.appColors
    // Any non-null bannerData counts, whether it is a URL string or picked bytes. This flag
    // becomes the compact parameter of the card content.
    val hasBanner = bannerData != null
    // Example: "  Home " becomes "Home", and "   " or "" becomes the default fridge name resource.
    // The card always shows a name and an initial even before the user types.
    val displayName = name.trim().ifBlank {
        stringResource(R.string.create_fridge_default_name)
    }

    // Shadow comes before animateContentSize, so the shadow follows the animated bounds. The
    // spring with dampingRatio 0.5 makes the card overshoot a little when it grows or shrinks,
    // such as when a cover is added or removed or the description appears.
    Card(
        modifier = modifier
            .shadow(3.dp, RoundedCornerShape(AppDimens.cardCornerRadius))
            .animateContentSize(animationSpec = spring(dampingRatio = 0.5f)),
        shape = RoundedCornerShape(AppDimens.cardCornerRadius),
        colors = CardDefaults.cardColors(containerColor = appColors.cardboard),
        border = BorderStroke(
            AppDimens.cardboardBorderWidth,
            appColors.cardboardLine,
        ),
    ) {
        // The arguments are positional, and the names change between the two functions: hasBanner
        // becomes compact, bannerData becomes coverImage, displayName becomes name and description
        // becomes subtitle. Reordering parameters in either function would silently misroute
        // values of the same type.
        createFridgeLiveCardContent(hasBanner, appColors, bannerData, onPickBanner, onRemoveBanner, magnetSpec, avatarData, displayName, onPickAvatar, description)
    }
}

// Card body of the live fridge preview: an optional cover header, the magnet
// avatar with the fridge name and status, and an optional subtitle box.
@Composable
private fun ColumnScope.createFridgeLiveCardContent(
    compact: Boolean,
    colors: AppColors,
    coverImage: Any?,
    onPickBanner: () -> Unit,
    onRemoveBanner: () -> Unit,
    magnetSpec: MagnetSpec,
    avatarModel: Any?,
    name: String,
    onAvatarClick: () -> Unit,
    subtitle: String,
) {
    // The outer column stacks the optional cover header above the padded body.
    Column(modifier = Modifier.fillMaxWidth()) {
        // compact is true only when a banner exists. Only then is the 16:7 cover header drawn, and
        // the body below switches to a row layout.
        if (compact) {
            // Cover header: photo over a cardboard gradient, darkened towards the bottom
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(16f / 7f)
                    .clip(
                        RoundedCornerShape(
                            topStart = AppDimens.cardCornerRadius,
                            topEnd = AppDimens.cardCornerRadius,
                        )
                    )
                    .background(Brush.verticalGradient(listOf(colors.cardboardLine, colors.cardboard))),
            ) {
                // Coil loads whatever the model holds. No placeholder or error slot is set, so the
                // cardboard gradient behind the image shows while it loads or if it fails.
                SubcomposeAsyncImage(
                    model = coverImage,
                    contentDescription = "Cover preview",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
                // Drawn after the image, so this clear-to-black scrim sits on top and darkens the
                // lower part of the cover.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            Brush.verticalGradient(
                                listOf(Color.Transparent, Color.Black.copy(alpha = 0.45f))
                            )
                        )
                )
                // A translucent chip pinned to the top-end corner of the cover, lifted with a
                // light shadow so it stays readable over any photo.
                Surface(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(10.dp),
                    shape = RoundedCornerShape(AppDimens.chipCornerRadius),
                    color = colors.paper.copy(alpha = 0.94f),
                    shadowElevation = 2.dp,
                    border = BorderStroke(1.dp, colors.cardboardLine),
                ) {
                    // In this header, change goes to onPickBanner and remove goes to
                    // onRemoveBanner.
                    ChangeCoverButtons(colors, onPickBanner, onRemoveBanner)
                }
            }
        }

        // Compact mode uses 14dp top padding and start alignment. The expanded mode uses 18dp and
        // centres everything under the avatar.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 16.dp,
                    top = if (compact) 14.dp else 18.dp,
                    end = 16.dp,
                    bottom = 16.dp,
                ),
            horizontalAlignment = if (compact) Alignment.Start else Alignment.CenterHorizontally,
        ) {
            // With a banner, a 52dp avatar sits beside the name and status text.
            if (compact) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The initial is taken from the display name, so a blank input still gets the
                    // default name's initial.
                    InteractiveMagnetAvatar(
                        magnetSpec,
                        avatarModel,
                        extractInitialLetter(name),
                        onAvatarClick,
                        52.dp,
                    )
                    Spacer(modifier = Modifier.width(14.dp))
                    // weight(1f) gives the text the space left after the avatar and spacer, so a
                    // long name is cut with an ellipsis on one line.
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            text = name,
                            color = colors.ink,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            style = MaterialTheme.typography.titleLarge.copy(
                                fontSize = 18.sp,
                                fontWeight = FontWeight.SemiBold,
                            ),
                        )
                        Spacer(modifier = Modifier.height(2.dp))
                        Text(
                            text = stringResource(R.string.create_fridge_ready_status),
                            color = colors.inkSoft,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
            } else {
                // Without a banner, a larger 64dp avatar is centred at the top.
                InteractiveMagnetAvatar(
                    magnetSpec,
                    avatarModel,
                    extractInitialLetter(name),
                    onAvatarClick,
                    64.dp,
                )
                Spacer(modifier = Modifier.height(10.dp))
                Text(
                    text = name,
                    color = colors.ink,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.titleLarge.copy(
                        fontSize = 19.sp,
                        fontWeight = FontWeight.Bold,
                    ),
                )
                Spacer(modifier = Modifier.height(2.dp))
                Text(
                    text = stringResource(R.string.create_fridge_ready_status),
                    color = colors.inkSoft,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodySmall,
                )
                // The add-cover chip is the only way to open the banner sheet in this layout,
                // since there is no cover header yet.
                Spacer(modifier = Modifier.height(14.dp))
                // This chip, built from AddCoverButton, appears only in the expanded
                // layout. In compact mode the cover header's chip is used instead.
                Surface(
                    onClick = onPickBanner,
                    modifier = Modifier.bouncyClickable(onClick = onPickBanner),
                    shape = RoundedCornerShape(AppDimens.chipCornerRadius),
                    color = colors.paper.copy(alpha = 0.85f),
                    border = BorderStroke(1.dp, colors.cardboardLine),
                ) {
                    AddCoverButton(colors)
                }
            }

            // The subtitle box appears only when the description has visible text. The text is
            // shown untrimmed, with at most two lines before an ellipsis.
            if (subtitle.isNotBlank()) {
                // In compact mode the box follows the name row with no gap, and in expanded mode
                // it gets 10dp after the chip.
                Spacer(modifier = Modifier.height(if (compact) 0.dp else 10.dp))
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(AppDimens.smallCornerRadius))
                        .background(colors.paper.copy(alpha = 0.8f))
                        .border(
                            1.dp,
                            colors.cardboardLine.copy(alpha = 0.7f),
                            RoundedCornerShape(AppDimens.smallCornerRadius),
                        )
                        .padding(horizontal = 12.dp, vertical = 8.dp),
                ) {
                    Text(
                        text = subtitle,
                        color = colors.inkSoft,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }
    }
}

// Cover-photo controls of the create-fridge card: a change-cover button and a
// remove-cover button, separated by a thin vertical divider.
@Composable
private fun ChangeCoverButtons(
    colors: AppColors,
    onChangeCover: () -> Unit,
    onRemoveCover: () -> Unit,
) {
    // Two separate tap targets share one chip, so a tap on the icon area does not trigger the
    // change action.
    Row(verticalAlignment = Alignment.CenterVertically) {
        Row(
            modifier = Modifier
                .bouncyClickable(onClick = onChangeCover)
                .padding(horizontal = 10.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(5.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The camera icon is decorative, and the label beside it carries the meaning.
            Icon(Icons.Default.PhotoCamera, null, Modifier.size(13.dp), colors.ink)
            Text(
                text = stringResource(R.string.create_fridge_change_cover),
                color = colors.ink,
                style = eyebrowStyle.copy(fontSize = 10.sp, fontWeight = FontWeight.Bold),
            )
        }
        // A 1dp by 16dp line that divides the two actions.
        Box(
            Modifier
                .width(1.dp)
                .height(16.dp)
                .background(colors.cardboardLine)
        )
        // Through the screen this calls onBannerRemoved. Once bannerData turns null, hasBanner is
        // false and the card switches back to the expanded layout, with the size change animated.
        Box(
            modifier = Modifier
                .bouncyClickable(onClick = onRemoveCover)
                .padding(horizontal = 8.dp, vertical = 6.dp),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                Icons.Default.Close,
                contentDescription = stringResource(R.string.create_fridge_remove_cover),
                modifier = Modifier.size(14.dp),
                tint = colors.berry,
            )
        }
    }
}

// Label shown when the card has no cover photo yet.
@Composable
private fun AddCoverButton(colors: AppColors) {
    // Padding sits on the Row inside the Surface, so the clickable Surface wraps the padded
    // content.
    Row(
        modifier = Modifier.padding(horizontal = 14.dp, vertical = 7.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is tinted sageDark and has no content description, because the text beside it
        // names the action.
        Icon(Icons.Default.AddPhotoAlternate, null, Modifier.size(15.dp), colors.sageDark)
        Text(
            text = stringResource(R.string.create_fridge_add_cover),
            color = colors.ink,
            style = eyebrowStyle.copy(fontSize = 11.sp, fontWeight = FontWeight.Bold),
        )
    }
}

// Avatar magnet with a camera badge in the bottom-end corner; tapping it picks a new avatar.
@Composable
private fun InteractiveMagnetAvatar(
    magnetSpec: MagnetSpec,
    avatarData: Any?,
    initial: String,
    onPickAvatar: () -> Unit,
    size: Dp,
    modifier: Modifier = Modifier,
) {
    // The initial and the badge colours come from the theme, and the magnet's own colours come
    // from magnetSpec.
    val colors = MaterialTheme.appColors

    // The outer Box is fixed to size, so the badge aligned to BottomEnd overlaps the avatar's
    // corner. The Box and FridgeMagnetAvatar are both given onPickAvatar.
    Box(
        modifier = modifier
            .size(size)
            .bouncyClickable(onClick = onPickAvatar),
        contentAlignment = Alignment.Center,
    ) {
        // The avatar receives the magnet colours, the image model, which may be a URL string,
        // bytes or null, and the initial as its content.
        FridgeMagnetAvatar(
            color = magnetSpec.color,
            borderColor = magnetSpec.borderColor,
            imageUrl = avatarData,
            size = size,
            onClick = onPickAvatar,
        ) {
            // The font scales with the avatar: 52dp gives 21.84sp, and 64dp gives 26.88sp.
            Text(
                text = initial,
                style = MaterialTheme.typography.titleMedium.copy(
                    fontSize = (size.value * 0.42f).sp,
                    fontWeight = FontWeight.Bold,
                ),
                color = colors.paper,
            )
        }

        // The badge is 38% of the avatar: about 19.8dp at 52dp and about 24.3dp at 64dp. It is
        // clipped to a circle before its fill and outline.
        Box(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .size(size * 0.38f)
                .clip(CircleShape)
                .background(colors.paper)
                .border(1.5.dp, colors.ink, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            // The icon is 22% of the avatar: about 11.4dp at 52dp and about 14.1dp at 64dp. Its
            // content description names the change-avatar action for the whole control.
            Icon(
                imageVector = Icons.Default.PhotoCamera,
                contentDescription = stringResource(R.string.create_fridge_change_avatar),
                modifier = Modifier.size(size * 0.22f),
                tint = colors.ink,
            )
        }
    }
}

// region - Previews
// ---------------------------------------------------------------------------

@Preview(name = "Empty - Light", showBackground = true, showSystemUi = true)
@Preview(name = "Empty - Dark", showBackground = true, showSystemUi = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun CreateFamilyScreenEmptyPreview() {
    // Interactive preview: the callbacks write back into the local state.
    var state by remember { mutableStateOf(CreateFamilyUiState()) }
    // Fields and colour changes write back through state.copy, so typing and the suggestions and
    // clear button work in interactive preview.
    FridgeNotesTheme {
        // Picks are ignored here, while removals null the data. Preset callbacks and
        // onDismissError keep their no-op defaults.
        CreateFamilyScreen(
            state            = state,
            onNameChange     = { state = state.copy(name = it) },
            onDescriptionChange = { state = state.copy(description = it) },
            onMagnetColorChange = { state = state.copy(selectedMagnetKey = it) },
            onAvatarPicked   = { },
            onAvatarRemoved  = { state = state.copy(avatarData = null) },
            onBannerPicked   = { },
            onBannerRemoved  = { state = state.copy(bannerData = null) },
            onBack           = { },
            onSubmit         = { },
        )
    }
}

/**
 * Two annotations render the same composable in light and dark modes.
 */
@Preview(name = "Filled - Light", showBackground = true, showSystemUi = true)
@Preview(name = "Filled - Dark", showBackground = true, showSystemUi = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun CreateFamilyScreenFilledPreview() {
    // No bannerData, so the card shows the centred, expanded layout with the description box under
    // the add-cover chip.
    val state = CreateFamilyUiState(
        name     = "Apartment 4B Fridge",
        description = "Label your leftovers and keep the Brita full!",
        selectedMagnetKey = "yolk",
    )
    // Every callback is a no-op, so this preview only shows a filled, fixed state.
    FridgeNotesTheme {
        CreateFamilyScreen(
            state          = state,
            onNameChange   = {},
            onDescriptionChange = {},
            onMagnetColorChange = {},
            onAvatarPicked = {},
            onAvatarRemoved = {},
            onBannerPicked = {},
            onBannerRemoved = {},
            onBack         = {},
            onSubmit       = {},
        )
    }
}

/**
 * A single light-mode preview of the compact card with a cover.
 */
@Preview(name = "Banner - Light", showBackground = true, showSystemUi = true)
@Composable
fun CreateFamilyScreenWithBannerPreview() {
    // Both images are plain strings. That makes the card compact, and it lets both picker sheets
    // receive them as currentUrl.
    val state = CreateFamilyUiState(
        name      = "Cabin Weekend",
        description = "Groceries for the mountain trip 🌲",
        selectedMagnetKey = "plum",
        avatarData = "https://example.com/cabin_avatar.jpg",
        bannerData = "https://example.com/cabin_banner.jpg",
    )
    // The content is moved into a separate private composable and wrapped in the theme here.
    FridgeNotesTheme {
        CreateFamilyScreenWithBannerPreviewContent(state)
    }
}

// endregion

@Preview(name = "Dark — with widgets", showBackground = true, backgroundColor = 0xFF080E20)
@Composable
fun CreateFamilyScreenDarkPreview() {
    // The dark theme is forced through the theme parameter, not through uiMode.
    FridgeNotesTheme(darkTheme = true) {
        // The state has a name, a description and the "sky" key, with no images, so the dark
        // preview shows the expanded card.
        CreateFamilyScreen(
            state = CreateFamilyUiState(
                name = "Studio Kitchen",
                description = "Coffee beans, cold brew, and oat milk",
                selectedMagnetKey = "sky",
            ),
            onNameChange = {},
            onDescriptionChange = {},
            onMagnetColorChange = {},
            onAvatarPicked = {},
            onAvatarRemoved = {},
            onBannerPicked = {},
            onBannerRemoved = {},
            onSubmit = {},
            onBack = {},
        )
    }
}

// Screen content shown by the banner preview, with no-op callbacks.
@Composable
private fun CreateFamilyScreenWithBannerPreviewContent(state: CreateFamilyUiState) {
    // The same no-op wiring as the filled preview, with the given state passed through.
    CreateFamilyScreen(
        state = state,
        onNameChange = {},
        onDescriptionChange = {},
        onMagnetColorChange = {},
        onAvatarPicked = {},
        onAvatarRemoved = {},
        onBannerPicked = {},
        onBannerRemoved = {},
        onSubmit = {},
        onBack = {},
    )
}
