/*
 * Draws a tappable chip whose dashed outline is painted in a drawBehind step on a transparent
 * Surface, with an icon stacked over a text label. The outline's 16 dp corner radius matches the
 * Surface shape, so the dashes follow the same curve as the surface.
 */
package com.zallevan.fridgenotes.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.zallevan.fridgenotes.ui.motion.bouncyClickable
import com.zallevan.fridgenotes.ui.theme.appColors

/**
 * A clickable chip with a dashed rounded border instead of a shadow,
 * showing a centered icon above a short label.
 *
 * Kept presentational — the caller owns what the label says and what tapping
 * it does, this only owns the chip's shape/spacing/dash treatment.
 */
@Composable
fun DashedActionChip(
    label: String,
    icon: ImageVector,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    borderColor: Color = MaterialTheme.appColors.cardboardLine,
) {
    val colors = MaterialTheme.appColors
    Surface(
        modifier = modifier
            .drawBehind {
                // The width is converted from dp at draw time, so it stays 1.5 dp on any screen;
                // at density 2 that is 3 px.
                val dashWidth = 1.5.dp.toPx()
                // These on and off intervals are raw pixels, not dp, so 12 px dashes look shorter
                // on denser screens.
                val pathEffect = PathEffect.dashPathEffect(
                    floatArrayOf(12f, 12f),
                    phase = 0f
                )
                val stroke = Stroke(width = dashWidth, pathEffect = pathEffect)
                // With no size given, the rectangle covers the whole drawing area, so the outline
                // tracks the chip's measured bounds and the stroke is centred on that edge.
                drawRoundRect(
                    color = borderColor,
                    cornerRadius = CornerRadius(16.dp.toPx(), 16.dp.toPx()),
                    style = stroke
                )
            }
            .bouncyClickable(onClick = onClick),
        shape = RoundedCornerShape(16.dp),
        color = Color.Transparent,
    ) {
        Column(
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The label is reused as the content description, so accessibility services read the
            // icon with the same text.
            Icon(
                imageVector = icon,
                contentDescription = label,
                modifier = Modifier.size(24.dp),
                tint = colors.sageDark,
            )
            // This fixed 8 dp gap and the 24 dp icon keep the chip's height the same whatever the
            // label says.
            Spacer(Modifier.height(8.dp))
            Text(text = label, color = colors.ink, style = MaterialTheme.typography.bodyMedium)
        }
    }
}
