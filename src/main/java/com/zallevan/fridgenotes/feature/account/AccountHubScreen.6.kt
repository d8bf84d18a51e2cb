package com.zallevan.fridgenotes.feature.account

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zallevan.fridgenotes.R
import com.zallevan.fridgenotes.core.ui.UiText
import com.zallevan.fridgenotes.ui.theme.AppDimens
import com.zallevan.fridgenotes.ui.theme.appColors

/**
 * Stateless: it shows nameInput exactly as given, so the caller must store each value passed to
 * onNameChange and pass it back, or typing has no visible effect.
 */
@Composable
private fun ProfileFields(
    phoneNumber: String,
    nameInput: String,
    onNameChange: (String) -> Unit,
) {
    val colors = MaterialTheme.appColors

    Column(modifier = Modifier.fillMaxWidth()) {
        // Phone (read-only)
        Text(
            text = stringResource(R.string.auth_phone_label),
            style = MaterialTheme.typography.bodySmall,
            color = colors.inkSoft,
        )
        Spacer(modifier = Modifier.height(4.dp))
        // The phone field is readOnly with a no-op onValueChange, so it can be focused and
        // selected but never edited. Its focused and unfocused border and text colours match, so
        // focus does not make it look editable.
        OutlinedTextField(
            value = phoneNumber,
            onValueChange = {},
            modifier =
                Modifier
                    .fillMaxWidth(),
            readOnly = true,
            shape = RoundedCornerShape(AppDimens.inputCornerRadius),
            colors =
                OutlinedTextFieldDefaults.colors(
                    focusedTextColor = colors.inkSoft,
                    unfocusedTextColor = colors.inkSoft,
                    focusedContainerColor = colors.cardboard,
                    unfocusedContainerColor = colors.cardboard,
                    focusedBorderColor = colors.cardboardLine,
                    unfocusedBorderColor = colors.cardboardLine,
                ),
        )

        // 14dp separates field groups, while 4dp separates each label from its own field.
        Spacer(modifier = Modifier.height(14.dp))

        // Display name
        Text(
            text = stringResource(R.string.onboarding_name_label),
            style = MaterialTheme.typography.bodySmall,
            color = colors.inkSoft,
        )
        Spacer(modifier = Modifier.height(4.dp))
        // Unlike the phone field, only this one switches its border to sage on focus, marking it
        // as the editable input.
        OutlinedTextField(
            value = nameInput,
            onValueChange = onNameChange,
            modifier =
                Modifier
                    .fillMaxWidth(),
            shape = RoundedCornerShape(AppDimens.inputCornerRadius),
            colors =
                OutlinedTextFieldDefaults.colors(
                    focusedTextColor = colors.ink,
                    unfocusedTextColor = colors.ink,
                    focusedContainerColor = colors.cardboard,
                    unfocusedContainerColor = colors.cardboard,
                    focusedBorderColor = colors.sage,
                    unfocusedBorderColor = colors.cardboardLine,
                ),
        )
    }
}

/**
 * The two banners are independent: if both error and successMessage are non-null, both are shown,
 * error first.
 */
@Composable
private fun ProfileStatusBanners(
    error: UiText?,
    successMessage: UiText?,
) {
    val colors = MaterialTheme.appColors

    AnimatedVisibility(
        visible = error != null,
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        // The let is needed because error is nullable. Once error becomes null, this block draws
        // nothing, so the exit fade has no banner content left to show.
        error?.let {
            Box(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(AppDimens.chipCornerRadius))
                        .background(colors.dangerContainer)
                        .padding(12.dp),
            ) {
                Text(
                    text = it.asString(),
                    style = MaterialTheme.typography.bodySmall,
                    color = colors.danger,
                )
            }
        }
    }

    AnimatedVisibility(
        visible = successMessage != null,
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        successMessage?.let {
            Box(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(AppDimens.chipCornerRadius))
                        .background(colors.sageSoft)
                        .padding(12.dp),
            ) {
                Text(
                    text = it.asString(),
                    style = MaterialTheme.typography.bodySmall,
                    color = colors.inkSoft,
                )
            }
        }
    }
}
