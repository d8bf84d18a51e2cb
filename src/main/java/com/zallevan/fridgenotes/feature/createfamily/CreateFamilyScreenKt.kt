package com.zallevan.fridgenotes.feature.createfamily

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import com.zallevan.fridgenotes.R
import com.zallevan.fridgenotes.core.ui.PhotoPickerTarget
import com.zallevan.fridgenotes.core.util.ImageCompressor
import com.zallevan.fridgenotes.ui.components.PhotoPickerBottomSheet
import com.zallevan.fridgenotes.ui.theme.MagnetPalette
import com.zallevan.fridgenotes.ui.theme.appColors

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
) {
    val colors = MaterialTheme.appColors
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    val focusManager = LocalFocusManager.current
    val avatarCompressor = remember { ImageCompressor() }
    // Photo picker sheets (avatar / banner) — each holds its own open flag.
    var avatarSheetShown by remember { mutableStateOf(false) }
    var bannerSheetShown by remember { mutableStateOf(false) }
    // The sheet is in the composition only while the flag is true, and dismissing clears the flag.
    // Only a String avatar is passed as the current URL; any other avatarData, or null, passes
    // null.
    if (avatarSheetShown) {
        PhotoPickerBottomSheet(
            onDismiss = { avatarSheetShown = false },
            onPresetSelected = { preset -> onPresetAvatarPicked(preset.canonicalUrl) },
            onBytesChosen = { bytes -> onAvatarPicked(bytes) },
            onRemove = onAvatarRemoved,
            currentAvatarUrl = state.avatarData as? String,
            target = PhotoPickerTarget.FAMILY_BADGE,
        )
    }
    // Same as the avatar sheet. Only a String bannerData is shown as current; anything else passes
    // null.
    if (bannerSheetShown) {
        PhotoPickerBottomSheet(
            onDismiss = { bannerSheetShown = false },
            onPresetSelected = { preset -> onPresetBannerPicked(preset.canonicalUrl) },
            onBytesChosen = { bytes -> onBannerPicked(bytes) },
            onRemove = onBannerRemoved,
            currentAvatarUrl = state.bannerData as? String,
            target = PhotoPickerTarget.FAMILY_BANNER,
        )
    }

    // Keyed on colors, so the magnet list is rebuilt whenever the theme colors change.
    val availableMagnets =
        remember(colors) {
            MagnetPalette.getAvailableMagnets(colors)
        }

    // Resolved again when either the selected key or the theme colors change, so the selection
    // always matches the current palette.
    val resolvedSelectedMagnet =
        remember(state.selectedMagnetKey, colors) {
            MagnetPalette.resolveUserMagnet(state.selectedMagnetKey, colors = colors)
        }


    val inputSurface = colors.paper

    // With no keys, this list is built once and kept for as long as the screen stays in the
    // composition.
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
    // Inset modifiers consume what they apply, so imePadding adds only the part of the keyboard
    // height beyond the navigation bar already padded, which keeps the body above the keyboard
    // without double counting.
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
        )
    }

}
