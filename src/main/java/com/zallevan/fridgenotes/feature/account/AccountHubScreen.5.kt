package com.zallevan.fridgenotes.feature.account

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.zallevan.fridgenotes.R
import com.zallevan.fridgenotes.domain.model.User
import com.zallevan.fridgenotes.feature.settings.SettingsIntent
import com.zallevan.fridgenotes.ui.components.FridgeMagnetAvatar
import com.zallevan.fridgenotes.ui.theme.AppColors
import com.zallevan.fridgenotes.ui.theme.AppDimens
import com.zallevan.fridgenotes.ui.theme.MagnetSpec
import com.zallevan.fridgenotes.ui.theme.appColors

// This part of the account hub screen holds the logout button, the profile avatar with
// its photo or initial, and the handlers for logging out and for clearing a pending photo.
@Composable
private fun LogoutButton(
    colors: AppColors,
    showLogoutConfirm: MutableState<Boolean>
) {
    // Tapping here only raises the confirmation flag. Logging out happens only through confirm.
    // The clip comes before background and clickable so the fill and ripple keep the rounded
    // shape.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = AppDimens.minTouchTarget)
            .clip(RoundedCornerShape(AppDimens.chipCornerRadius))
            .background(colors.dangerContainer)
            .clickable { showLogoutConfirm.value = true }
            .padding(vertical = 14.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = stringResource(R.string.settings_logout),
            style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold),
            color = colors.danger
        )
    }
}

/**
 * This only closes the confirmation and sends no intent.
 */
private fun MutableState<Boolean>.dismiss() {
    value = false
}

private fun MutableState<Boolean>.confirm(onIntent: (SettingsIntent) -> Unit) {
    // The flag is cleared before the intent is sent, so the confirmation closes whatever the
    // handler then does.
    value = false
    onIntent(SettingsIntent.LogOutClicked)
}

@Composable
private fun HubAvatar(
    user: User?,
    spec: MagnetSpec,
    onChangePhoto: () -> Unit,
    onViewPhoto: (String) -> Unit
) {
    val colors = MaterialTheme.appColors
    val photoUrl = user?.profilePictureUrl
    // A blank URL counts as no photo. When hasPhoto is true, user and its profilePictureUrl are
    // non-null, which the !! in the click lambda relies on.
    val hasPhoto = !photoUrl.isNullOrBlank()
    // Tapping the avatar opens the photo only when one is set
    val onPhotoClick = if (hasPhoto) remember(user, onViewPhoto) {
        { onViewPhoto(user!!.profilePictureUrl!!) }
    } else null

    Box(contentAlignment = Alignment.BottomEnd) {
        // The placeholder is the first letter of the name in upper case ("anna" gives "A"), or "U"
        // when there is no user or the name is empty.
        FridgeMagnetAvatar(
            color = spec.color,
            borderColor = spec.borderColor,
            size = 84.dp,
            photoUrl = photoUrl,
            onPhotoClick = onPhotoClick,
            placeholderContent = {
                Text(
                    text = user?.name?.firstOrNull()?.toString()?.uppercase() ?: "U",
                    style = MaterialTheme.typography.displayMedium,
                    color = colors.paper
                )
            }
        )
        // The Box's BottomEnd alignment pins this button to the avatar's corner. It is shown
        // whether or not a photo is set.
        IconButton(
            onClick = onChangePhoto,
            modifier = Modifier
                .size(28.dp)
                .clip(CircleShape)
                .background(spec.borderColor)
        ) {
            Icon(
                imageVector = Icons.Default.PhotoCamera,
                contentDescription = stringResource(R.string.change_photo),
                tint = colors.paper,
                modifier = Modifier.size(16.dp)
            )
        }
    }
}

private fun MutableState<String?>.clearPending() {
    value = null
}
