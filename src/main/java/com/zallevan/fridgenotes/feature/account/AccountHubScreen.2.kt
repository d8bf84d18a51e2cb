package com.zallevan.fridgenotes.feature.account

import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zallevan.fridgenotes.R
import com.zallevan.fridgenotes.feature.profile.ProfileAction
import com.zallevan.fridgenotes.feature.profile.ProfileState
import com.zallevan.fridgenotes.feature.settings.SettingsAction
import com.zallevan.fridgenotes.feature.settings.SettingsState
import com.zallevan.fridgenotes.ui.components.ConfirmActionDialog
import com.zallevan.fridgenotes.ui.components.FullScreenImageViewerDialog
import com.zallevan.fridgenotes.ui.theme.AppColors
import com.zallevan.fridgenotes.ui.theme.MagnetSpec

@Composable
private fun BackButton(
    onClick: () -> Unit,
    colors: AppColors,
) {
    // The auto-mirrored arrow flips in right-to-left layouts, and the back string serves as the
    // content description.
    IconButton(onClick = onClick) {
        Icon(
            Icons.AutoMirrored.Filled.ArrowBack,
            stringResource(R.string.back),
            tint = colors.ink,
        )
    }
}

/**
 * The scrolling hub body: six section cards, followed by the logout confirmation and the
 * full-screen photo viewer when they are shown.
 */
@Composable
private fun AccountHubBody(
    scrollState: ScrollState,
    innerPadding: PaddingValues,
    onSettingsAction: (SettingsAction) -> Unit,
    state: ProfileState,
    theme: MagnetSpec,
    onAction: (ProfileAction) -> Unit,
    photoUris: List<Uri>,
    colors: AppColors,
    photoMediaPicker: MutableState<Uri?>,
    viewedPhotoUri: MutableState<String?>,
    settings: SettingsState,
    confirmLogout: MutableState<Boolean>,
) {
    // Order matters: innerPadding sits before verticalScroll so the scaffold insets stay fixed
    // while content scrolls, and the 20/12 dp padding sits after so it scrolls with the cards.
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .verticalScroll(scrollState)
                .padding(horizontal = 20.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp),
    ) {
        HubCard(title = stringResource(R.string.account_profile_section)) {
            // Only the profile card gets the profile onAction and the shared picker/viewer state,
            // which it can write to open either one. The other sections dispatch through
            // onSettingsAction.
            ProfileSection(
                state = state,
                theme = theme,
                onAction = onAction,
                photoUris = photoUris,
                colors = colors,
                photoMediaPicker = photoMediaPicker,
                viewedPhotoUri = viewedPhotoUri,
            )
        }
        HubCard(title = stringResource(R.string.settings_appearance_section)) {
            AppearanceSection(colors = colors, settings = settings, onAction = onSettingsAction)
        }
        HubCard(title = stringResource(R.string.settings_language_section)) {
            LanguageSection(colors = colors, settings = settings, onAction = onSettingsAction)
        }
        HubCard(title = stringResource(R.string.settings_notifications_section)) {
            NotificationsSection(settings = settings, onAction = onSettingsAction, colors = colors)
        }
        HubCard(title = stringResource(R.string.settings_about_section)) {
            AboutSection(colors = colors)
        }
        HubCard(title = stringResource(R.string.settings_account_section)) {
            AccountSection(colors = colors, confirmLogout = confirmLogout)
        }
        // Bottom gap below the last card: 20 dp spacing + 16 dp spacer + 12 dp padding = 48 dp.
        Spacer(Modifier.height(16.dp))
    }

    // Shown only while the flag is true. Dismiss and confirm both clear it, so the dialog closes
    // either way, and confirm dispatches Logout before clearing.
    if (confirmLogout.value) {
        ConfirmActionDialog(
            title = stringResource(R.string.settings_logout_confirm_title),
            message = stringResource(R.string.settings_logout_confirm_message),
            confirmLabel = stringResource(R.string.settings_logout),
            destructive = true,
            onDismiss = { confirmLogout.value = false },
            onConfirm = {
                onSettingsAction(SettingsAction.Logout)
                confirmLogout.value = false
            },
        )
    }

    // Full-screen view of a tapped profile photo.
    viewedPhotoUri.value?.let { uri ->
        FullScreenImageViewerDialog(
            imageUri = uri,
            title = stringResource(R.string.profile_title),
            onDismiss = { viewedPhotoUri.value = null },
        )
    }
}
