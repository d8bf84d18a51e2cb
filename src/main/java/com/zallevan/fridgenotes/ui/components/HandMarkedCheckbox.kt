/*
 * Draws a round checkbox on a Compose canvas; its fill, border colour and springy scale pop all
 * animate from the checked flag. The animated values are read inside the draw block, so each frame
 * redraws the circle, border and tick. A tap only asks the caller to flip checked, and nothing
 * changes on screen until the caller passes the new value back.
 */
package com.zallevan.fridgenotes.ui.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.zallevan.fridgenotes.ui.theme.appColors

/**
 * Target scale while checked; the medium-bouncy spring overshoots past it briefly before settling.
 */
private const val CHECKED_POP_SCALE = 1.15f

private const val COLOR_ANIM_DURATION_MS = 180

private const val DEFAULT_SCALE = 1f

@Composable
fun HandMarkedCheckbox(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    size: Dp = 22.dp,
) {
    val appColors = MaterialTheme.appColors

    val fillColor by
        animateColorAsState(
            targetValue = if (checked) appColors.sage else Color.Transparent,
            animationSpec = tween(COLOR_ANIM_DURATION_MS),
            label = "checkboxFillColor",
        )

    val borderColor by
        animateColorAsState(
            targetValue = if (checked) appColors.sage else appColors.cardboardLine,
            animationSpec = tween(COLOR_ANIM_DURATION_MS),
            label = "checkboxBorderColor",
        )

    val scale by
        animateFloatAsState(
            targetValue = if (checked) CHECKED_POP_SCALE else DEFAULT_SCALE,
            animationSpec =
                spring(
                    dampingRatio = Spring.DampingRatioMediumBouncy,
                    stiffness = Spring.StiffnessMediumLow,
                ),
            label = "checkboxScale",
        )

    // With indication set to null below, taps show no ripple, so the colour and scale changes are
    // the only feedback.
    val interactionSource = remember { MutableInteractionSource() }

    Canvas(
        modifier =
            modifier
                .size(size)
                .scale(scale)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = { onCheckedChange(!checked) },
                ),
    ) {
        val strokeWidthPx = 2.dp.toPx()
        // Subtracting the stroke keeps it inside the canvas: at 22dp with a 2dp stroke the radius
        // is 10dp, and the outer edge reaches 11dp, half the width.
        val radius = (this.size.minDimension - strokeWidthPx) / 2f
        val center = Offset(this.size.width / 2f, this.size.height / 2f)

        // Fill is drawn only while checked; the border below is drawn in both states.
        if (checked) {
            drawCircle(color = fillColor, radius = radius, center = center)
        }

        drawCircle(
            color = borderColor,
            radius = radius,
            center = center,
            style = Stroke(width = strokeWidthPx),
        )

        // Drawn last so the tick sits on top of the fill and the border.
        if (checked) {
            drawCheckmarkPath()
        }
    }
}

private fun DrawScope.drawCheckmarkPath() {
    val path =
        Path().apply {
            // Points are fractions of the canvas size: at 22dp they fall near (6.2, 11.4), (9.7,
            // 15.0) and (15.8, 7.5) dp.
            moveTo(size.width * 0.28f, size.height * 0.52f)
            lineTo(size.width * 0.44f, size.height * 0.68f)
            lineTo(size.width * 0.72f, size.height * 0.34f)
        }
    drawPath(
        path = path,
        color = Color.White,
        style = Stroke(width = 2.dp.toPx(), cap = StrokeCap.Round, join = StrokeJoin.Round),
    )
}
