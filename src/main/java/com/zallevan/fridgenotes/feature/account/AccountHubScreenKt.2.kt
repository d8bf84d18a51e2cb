package com.zallevan.fridgenotes.feature.account

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.zallevan.fridgenotes.R
import com.zallevan.fridgenotes.feature.profile.ProfileIntent
import com.zallevan.fridgenotes.feature.profile.ProfileState
import com.zallevan.fridgenotes.ui.components.MagnetColorPicker
import com.zallevan.fridgenotes.ui.theme.AppColors
import com.zallevan.fridgenotes.ui.theme.AppDimens
import com.zallevan.fridgenotes.ui.theme.MagnetSpec

// Main column of the account hub: the avatar, status banners, profile fields,
// colour picker and save button.
@Composable
private fun AccountHubColumn(
    state: ProfileState,
    spec: MagnetSpec,
    onIntent: (ProfileIntent) -> Unit,
    colorOptions: List<MagnetSpec>,
    colors: AppColors,
    editingFlag: MutableState<Boolean>,
    nameText: MutableState<String>,
) {
    Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        // The avatar's callbacks write only into the caller's editingFlag and nameText states and
        // send no ProfileIntent, whereas the name field below reports through onIntent and shows
        // state.nameInput.
        HubAvatar(
            user = state.user,
            spec = spec,
            onEdit = { editingFlag.value = true },
            onNameChanged = { nameText.value = it },
        )
        Spacer(Modifier.height(16.dp))
        ProfileStatusBanners(
            error = state.error,
            successMessage = state.successMessage,
        )
        ProfileFields(
            phone = state.user?.phoneNumber ?: "",
            name = state.nameInput,
            onNameChanged = { onIntent(ProfileIntent.NameChanged(it)) },
        )
        Spacer(Modifier.height(16.dp))

        // The highlight follows state.selectedColorKey, so a pick shows only once ColorChanged has
        // updated the state.
        MagnetColorPicker(
            magnets = colorOptions,
            selectedKey = state.selectedColorKey,
            onSelect = { onIntent(ProfileIntent.ColorChanged(it)) },
            modifier = Modifier.fillMaxWidth(),
            label = stringResource(R.string.profile_color_label),
        )
        Spacer(Modifier.height(20.dp))

        // Disabled while state.isSaving, so repeated taps cannot send SaveProfileClicked again
        // before the current save finishes.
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
            // The fixed 50dp height keeps the button the same size when the 24dp spinner replaces
            // the label.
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
