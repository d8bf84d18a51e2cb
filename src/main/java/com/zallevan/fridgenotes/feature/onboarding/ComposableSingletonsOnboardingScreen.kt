/*
 * Holds composable lambdas as object-level values, so each content block is created once and then
 * reused. Two of them are RowScope contents for photo buttons, one to change the photo and one to
 * choose it. Both build their labels from string resources and theme typography. The other two are
 * parameterless samples that render OnboardingNameScreen at the NAME and PICTURE steps with a
 * fixed sample name.
 */
package com.zallevan.fridgenotes.feature.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.PhotoLibrary
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.zallevan.fridgenotes.R

internal object ComposableSingletonsOnboardingScreen {
    internal val changePhotoButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.onboarding_photo_change_button),
            style = MaterialTheme.typography.bodySmall.copy(
                fontWeight = FontWeight.SemiBold,
            ),
        )
    }

    internal val choosePhotoButtonContent: @Composable RowScope.() -> Unit = {
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon has a null contentDescription, so accessibility services announce only the
            // text label next to it.
            Icon(
                imageVector = Icons.Outlined.PhotoLibrary,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
            )
            // This spacer separates the 18dp icon from the label.
            Spacer(Modifier.width(8.dp))
            Text(
                text = stringResource(R.string.onboarding_photo_choose_action),
                style = MaterialTheme.typography.bodyMedium.copy(
                    fontWeight = FontWeight.SemiBold,
                ),
            )
        }
    }

    /**
     * The intent handler here is a no-op, so interactions in this sample never change its fixed
     * state.
     */
    internal val nameStepSample: @Composable () -> Unit = {
        OnboardingNameScreen(
            state = OnboardingState(OnboardingStep.NAME, "Sarah"),
            onIntent = { },
        )
    }

    internal val pictureStepSample: @Composable () -> Unit = {
        OnboardingNameScreen(
            state = OnboardingState(OnboardingStep.PICTURE, "Sarah"),
            onIntent = { },
        )
    }
}
