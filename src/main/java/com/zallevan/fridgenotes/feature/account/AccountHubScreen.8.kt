package com.zallevan.fridgenotes.feature.account

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zallevan.fridgenotes.ui.theme.AppDimens
import com.zallevan.fridgenotes.ui.theme.appColors

@Composable
private fun ThemeOptionChip(
    label: String,
    isSelected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val appColors = MaterialTheme.appColors
    // Background and text colors swap between sage and paper, so selected text stays readable.
    // Both animate together on a change of isSelected.
    val chipBg by animateColorAsState(
        targetValue = if (isSelected) appColors.sage else appColors.paper,
        label = "chip_bg",
    )
    val chipText by animateColorAsState(
        targetValue = if (isSelected) appColors.paper else appColors.ink,
        label = "chip_text",
    )

    // Order matters here. clip comes before background and clickable so both the fill and the
    // ripple take the rounded shape. padding comes after clickable so the padded area also takes
    // taps.
    Box(
        modifier = modifier
            .fillMaxHeight()
            .defaultMinSize(minHeight = AppDimens.minTouchTarget)
            .clip(RoundedCornerShape(AppDimens.chipCornerRadius))
            .background(chipBg)
            .clickable(onClick = onClick)
            .padding(vertical = 10.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The weight switches at once and is not animated.
        Text(
            text = label,
            style = MaterialTheme.typography.bodyMedium.copy(
                fontSize = 14.sp,
                fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal,
            ),
            color = chipText,
        )
    }
}
