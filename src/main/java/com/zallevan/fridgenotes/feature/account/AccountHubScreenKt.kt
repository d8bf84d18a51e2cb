/*
 * Draws the account hub screen from two incoming states, ProfileState and SettingsState, and
 * reports user actions back only as ProfileIntent and SettingsIntent values or navigation
 * callbacks. AccountHubContent works out the user's magnet spec and the colour options and keeps a
 * few local UI flags. It shows a photo picker sheet when asked and hands everything, including
 * lambdas that change those flags, to accountHubBody inside a Scaffold. AccountHubColumn lays out
 * the profile part: avatar, banners, name field, colour picker and save button, each tied to one
 * ProfileIntent.
 */
package com.zallevan.fridgenotes.feature.account

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.IconButton
import androidx.compose.material3.ExperimentalMaterial3Api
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
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.zallevan.fridgenotes.ui.components.MagnetColorPicker
import com.zallevan.fridgenotes.ui.theme.AppColors
import com.zallevan.fridgenotes.ui.theme.AppDimens
import com.zallevan.fridgenotes.ui.theme.MagnetSpec

/**
 * Stateless with respect to profile and settings data: it never changes either state itself, so
 * every change must come back through the caller's handling of the intents it emits.
 */
@Suppress("LongParameterList", "LongMethod")
@OptIn(ExperimentalMaterial3Api::class)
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
    val scrollState = rememberScrollState()
    val context = LocalContext.current
    val coroutineScope = androidx.compose.runtime.rememberCoroutineScope()
    val imageCompressor = remember { ImageCompressor() }

    // These flags live in remember, so they last across recompositions but are reset if the
    // composable leaves the composition, for example on a configuration change.
    var showHowToUse by remember { mutableStateOf(false) }
    var viewedPhotoUri by remember { mutableStateOf<String?>(null) }

    // Calculate effective magnet spec from user's saved preference, not from settings
    val effectiveSpec =
        remember(profileState.selectedColorKey, profileState.user?.id, appColors, isDarkTheme) {
            // Recomputed only when one of the four keys changes. A new selectedColorKey from a
            // ColorChanged intent therefore updates the displayed spec at once, and the user id
            // may still be null before the user has loaded.
            MagnetPalette.resolveUserMagnet(
                colorKey = profileState.selectedColorKey,
                userId = profileState.user?.id,
                colors = appColors,
                isDark = isDarkTheme,
            )
        }

    // Depends only on the palette and theme, not on the profile, so choosing a colour does not
    // rebuild this list.
    val allMagnets = remember(appColors, isDarkTheme) { MagnetPalette.getAvailableMagnets(appColors, isDarkTheme) }

    // Photo picker states
    var showPhotoPicker by remember { mutableStateOf(false) }

    // The sheet is composed only while the flag is true. Here only onDismissRequest clears it;
    // picking a preset, uploading bytes or removing the photo sends its intent without touching
    // the flag.
    if (showPhotoPicker) {
        PhotoPickerBottomSheet(
            onDismissRequest = { showPhotoPicker = false },
            onPresetSelected = { preset ->
                onProfileIntent(
                    ProfileIntent.SelectPresetPicture(preset.canonicalUrl),
                )
            },
            onCustomPhotoPicked = { bytes ->
                onProfileIntent(ProfileIntent.UploadPicture(bytes))
            },
            onRemovePhoto = { onProfileIntent(ProfileIntent.RemovePicture) },
            currentUrl = profileState.user?.profilePictureUrl,
            target = PhotoPickerTarget.USER_AVATAR,
        )
    }

    // The Scaffold's innerPadding is passed to the body so content is not drawn under the top app
    // bar.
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
                            contentDescription = stringResource(R.string.back),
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
        accountHubBody(scrollState, onSettingsIntent, profileState, effectiveSpec, onProfileIntent, allMagnets, appColors, showPhotoPicker, { showPhotoPicker = true }, viewedPhotoUri, { viewedPhotoUri = it }, settingsState, showHowToUse, { showHowToUse = it }, innerPadding)
    }
}

// Main column of the account hub: the avatar, status banners, profile fields,
// colour picker and save button.
@Composable
internal fun AccountHubColumn(
    state: ProfileState,
    spec: MagnetSpec,
    onIntent: (ProfileIntent) -> Unit,
    colorOptions: List<MagnetSpec>,
    colors: AppColors,
    onChangePhoto: () -> Unit,
    onViewPhoto: (String) -> Unit,
) {
    // Centres every child horizontally; the fillMaxWidth children (picker, button) span the full
    // width regardless.
    Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        // The avatar's callbacks only open the caller's picker or photo viewer and send no
        // ProfileIntent, whereas the name field below reports through onIntent and shows
        // state.nameInput.
        HubAvatar(
            user = state.user,
            spec = spec,
            onChangePhoto = onChangePhoto,
            onViewPhoto = onViewPhoto,
        )
        Spacer(Modifier.height(16.dp))
        // Receives both the error and the success message from state as they stand; whether one or
        // both show is up to ProfileStatusBanners.
        ProfileStatusBanners(
            error = state.error,
            successMessage = state.successMessage,
        )
        // When the user has not loaded, the phone number falls back to an empty string, while the
        // name always comes from state.nameInput rather than the stored user, so unsaved edits
        // persist across recompositions.
        ProfileFields(
            phoneNumber = state.user?.phoneNumber ?: "",
            nameInput = state.nameInput,
            onNameChange = { onIntent(ProfileIntent.NameChanged(it)) },
        )
        Spacer(Modifier.height(16.dp))

        // Selection is not applied locally; it only becomes visible once the caller's state
        // returns with a new selectedColorKey.
        MagnetColorPicker(
            options = colorOptions,
            selectedKey = state.selectedColorKey,
            onSelect = { onIntent(ProfileIntent.ColorChanged(it)) },
            modifier = Modifier.fillMaxWidth(),
            label = stringResource(R.string.profile_color_label),
        )
        Spacer(Modifier.height(20.dp))

        // Disabled while isSaving, so repeated taps during a save cannot emit a second
        // SaveProfileClicked until the state clears the flag.
        Button(
            onClick = { onIntent(ProfileIntent.SaveProfileClicked) },
            modifier = Modifier.fillMaxWidth().height(50.dp),
            enabled = !state.isSaving,
            shape = RoundedCornerShape(AppDimens.buttonCornerRadius),
            colors = ButtonDefaults.buttonColors(
                containerColor = colors.sage,
                contentColor = colors.paper,
                disabledContainerColor = colors.cardboardLine,
                disabledContentColor = colors.inkSoft,
            ),
        ) {
            // The spinner replaces the label instead of sitting beside it, keeping the button's
            // 50dp height and width unchanged; at 24dp it fits inside that height.
            if (state.isSaving) {
                CircularProgressIndicator(modifier = Modifier.size(24.dp), color = colors.paper, strokeWidth = 2.dp)
            } else {
                Text(
                    text = stringResource(R.string.save),
                    style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold),
                )
            }
        }
    }
}
