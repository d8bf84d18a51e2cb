package com.zallevan.fridgenotes.feature.account

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.zallevan.fridgenotes.core.ui.UiText
import com.zallevan.fridgenotes.ui.theme.AppColors
import com.zallevan.fridgenotes.ui.theme.AppDimens
import com.zallevan.fridgenotes.ui.theme.appColors
import com.zallevan.fridgenotes.ui.theme.eyebrowStyle

// Content shown for a profile status banner inside an animated visibility scope;
// nothing is drawn when there is no text.
@Composable
private fun AnimatedVisibilityScope.ProfileStatusBannerContent(
    text: UiText?,
    colors: AppColors,
) {
    text?.let {
        // Clip precedes background so the tint has rounded corners, and padding follows so it
        // insets the text within the tint.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(AppDimens.chipCornerRadius))
                .background(colors.sage.copy(alpha = 0.12f))
                .padding(12.dp),
        ) {
            Text(
                text = it.asString(),
                style = MaterialTheme.typography.bodySmall,
                color = colors.sageDark,
            )
        }
    }
}

/**
 * Titled card: an eyebrow label above a bordered cardboard box that holds [content].
 */
@Composable
private fun HubCard(
    title: String,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    val colors = MaterialTheme.appColors
    // The caller's modifier applies to the whole column, title included; the title and the box
    // each build their own modifiers.
    Column(
        modifier = modifier.fillMaxWidth(),
    ) {
        Text(
            text = title,
            style = eyebrowStyle,
            color = colors.inkSoft,
            modifier = Modifier.padding(start = 4.dp, bottom = 8.dp),
        )
        // Clip comes before background so the fill gets rounded corners. The border repeats the
        // same shape so the outline follows those corners. Padding comes last, so it insets the
        // content inside both the fill and the border.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(AppDimens.cardCornerRadius))
                .background(colors.cardboard)
                .border(
                    width = AppDimens.cardboardBorderWidth,
                    color = colors.cardboardLine,
                    shape = RoundedCornerShape(AppDimens.cardCornerRadius),
                )
                .padding(14.dp),
        ) { content() }
    }
}
