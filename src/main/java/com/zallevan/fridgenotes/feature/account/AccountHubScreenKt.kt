package com.zallevan.fridgenotes.feature.account

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.zallevan.fridgenotes.R
import com.zallevan.fridgenotes.core.ui.PhotoPickerTarget
import com.zallevan.fridgenotes.core.util.ImageCompressor
import com.zallevan.fridgenotes.feature.profile.ProfileIntent
import com.zallevan.fridgenotes.feature.profile.ProfileState
import com.zallevan.fridgenotes.feature.settings.SettingsIntent
import com.zallevan.fridgenotes.feature.settings.SettingsState
import com.zallevan.fridgenotes.ui.components.PhotoPickerBottomSheet
import com.zallevan.fridgenotes.ui.theme.MagnetPalette
import com.zallevan.fridgenotes.ui.theme.appColors

/**
 * Silences the long-parameter-list and long-method warnings for this composable.
 */
@Suppress("LongParameterList", "LongMethod")
@Composable
fun AccountHubContent(
    profileState: ProfileState,
    settingsState: SettingsState,
    onProfileIntent: (ProfileIntent) -> Unit,
    onSettingsIntent: (SettingsIntent) -> Unit,
    onNavigateBack: () -> Unit,
    onNavigateToIntro: () -> Unit = {},
    modifier: Modifier = Modifier,
) {
    val appColors = MaterialTheme.appColors
    val isDarkTheme = isSystemInDarkTheme()
    // Hoisted here so the body keeps its scroll position when it recomposes.
    val scrollState = rememberScrollState()
    val context = LocalContext.current
    val coroutineScope = androidx.compose.runtime.rememberCoroutineScope()
    // Remembered so recomposition reuses a single compressor instead of creating a new one each
    // time.
    val imageCompressor = remember { ImageCompressor() }

    var showHowToUse by remember { mutableStateOf(false) }
    // Starts as null. The value and its setter are passed to the body, so it persists across
    // recompositions of this screen rather than inside the body.
    var slot by remember { mutableStateOf<String?>(null) }

    // Calculate effective magnet spec from user's saved preference, not from settings
    val effectiveSpec =
        remember(profileState.selectedColorKey, profileState.user?.id, appColors, isDarkTheme) {
            // Recomputed only when the selected key, user id, palette colors or dark mode change.
            // The id can be null before a user is loaded.
            MagnetPalette.resolveUserMagnet(
                selectedColorKey = profileState.selectedColorKey,
                userId = profileState.user?.id,
                appColors = appColors,
                isDarkTheme = isDarkTheme,
            )
        }

    // The magnet choices depend only on the theme colors and dark mode, not on the user, so a
    // profile change does not rebuild this list.
    val allMagnets = remember(appColors, isDarkTheme) { MagnetPalette.getAvailableMagnets(appColors, isDarkTheme) }

    // Photo picker states
    var showPhotoPicker by remember { mutableStateOf(false) }

    // The sheet stays open while this flag is true. In this function only onDismiss sets it back
    // to false; the body can only open it.
    if (showPhotoPicker) {
        PhotoPickerBottomSheet(
            onDismiss = { showPhotoPicker = false },
            onSelectPreset = { preset ->
                onProfileIntent(
                    ProfileIntent.SelectPresetPicture(preset.canonicalUrl),
                )
            },
            onUploadFromGallery = { bytes ->
                onProfileIntent(ProfileIntent.UploadPicture(bytes))
            },
            onDeletePicture = { onProfileIntent(ProfileIntent.RemovePicture) },
            profilePictureUrl = profileState.user?.profilePictureUrl,
            target = PhotoPickerTarget.USER_AVATAR,
        )
    }

    // The scaffold and the top bar share the paper color, so the bar shows no separate background.
    Scaffold(
        modifier = modifier.fillMaxSize(),
        containerColor = appColors.paper,
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        text = stringResource(R.string.account_hub_title),
                        color = appColors.ink,
                        style = MaterialTheme.typography.displaySmall,
                    )
                },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        androidx.compose.material3.Icon(
                            imageVector = androidx.compose.material.icons.Icons.Default.ArrowBack,
                            contentDescription = stringResource(R.string.common_back),
                            tint = appColors.ink,
                        )
                    }
                },
                colors = androidx.compose.material3.TopAppBarDefaults.topAppBarColors(
                    containerColor = appColors.paper,
                ),
            )
        },
    ) { innerPadding ->
        accountHubBody(scrollState, onSettingsIntent, profileState, effectiveSpec, onProfileIntent, allMagnets, appColors, showPhotoPicker, { showPhotoPicker = true }, slot, { slot = it }, settingsState, showHowToUse, { showHowToUse = it }, innerPadding)
    }
}
