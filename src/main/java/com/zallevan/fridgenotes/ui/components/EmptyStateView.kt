/*
 * Renders a centered empty-state block: a canvas-drawn note illustration, a title, a subtitle and
 * up to two optional action buttons. EmptyStateView stacks these in a column and decides whether a
 * button row appears at all. EmptyStateButtons then checks each label and callback pair again to
 * place an outlined secondary button before a filled primary one. FridgeNoteIllustration draws its
 * shapes in proportion to the canvas size, and all colors come from MaterialTheme.appColors.
 */
package com.zallevan.fridgenotes.ui.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.zallevan.fridgenotes.ui.theme.appColors

/**
 * An action shows only when both its label and its callback are non-null, so a label passed
 * without a callback is dropped without error. The caller's modifier comes before fillMaxWidth and
 * padding, so anything it sets applies outside the 24dp padding.
 */
@Composable
fun EmptyStateView(
    title: String,
    subtitle: String,
    primaryActionLabel: String? = null,
    onPrimaryAction: (() -> Unit)? = null,
    secondaryActionLabel: String? = null,
    onSecondaryAction: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
) {
    val colors = MaterialTheme.appColors
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        FridgeNoteIllustration(Modifier.size(108.dp))
        Spacer(Modifier.height(20.dp))
        Text(
            text = title,
            style = MaterialTheme.typography.displayMedium,
            color = colors.ink,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(8.dp))
        Text(
            text = subtitle,
            style = MaterialTheme.typography.bodyMedium,
            color = colors.inkSoft,
            textAlign = TextAlign.Center,
        )

        // The 24dp spacer is added only when at least one pair is complete, so no empty gap is
        // left under the subtitle when there are no buttons.
        val hasPrimary = primaryActionLabel != null && onPrimaryAction != null
        val hasSecondary = secondaryActionLabel != null && onSecondaryAction != null
        if (hasPrimary || hasSecondary) {
            Spacer(Modifier.height(24.dp))
            EmptyStateButtons(primaryActionLabel, onPrimaryAction, secondaryActionLabel, onSecondaryAction)
        }
    }
}

/**
 * The secondary button is laid out to the left of the primary one.
 */
@Composable
private fun EmptyStateButtons(
    primaryLabel: String?,
    onPrimary: (() -> Unit)?,
    secondaryLabel: String?,
    onSecondary: (() -> Unit)?,
) {
    val colors = MaterialTheme.appColors
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Center) {
        if (secondaryLabel != null && onSecondary != null) {
            OutlinedButton(
                onClick = onSecondary,
                shape = RoundedCornerShape(14.dp),
                colors = ButtonDefaults.outlinedButtonColors(contentColor = colors.ink),
            ) {
                Text(secondaryLabel, style = MaterialTheme.typography.bodyMedium)
            }
            // The 12dp gap appears only when both buttons are present, so a lone secondary button
            // gets no trailing space.
            if (primaryLabel != null && onPrimary != null) Spacer(Modifier.width(12.dp))
        }
        if (primaryLabel != null && onPrimary != null) {
            Button(
                onClick = onPrimary,
                shape = RoundedCornerShape(14.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = colors.sage,
                    contentColor = colors.paper,
                ),
            ) {
                Text(primaryLabel, style = MaterialTheme.typography.bodyMedium)
            }
        }
    }
}

@Composable
private fun FridgeNoteIllustration(modifier: Modifier = Modifier) {
    val colors = MaterialTheme.appColors
    // Positions and sizes are fractions of the canvas, while corner radii and stroke widths are
    // fixed dp values. At 108dp the card is about 77.8dp by 79.9dp, with its top-left corner at
    // about 13dp, 17.3dp.
    Canvas(modifier = modifier) {
        val w = size.width
        val h = size.height

        // Sticker card.
        val cardSize = Size(w * 0.72f, h * 0.74f)
        val cardTopLeft = Offset(w * 0.12f, h * 0.16f)
        // The shadow is the same size as the card, shifted by 0.02 of the width and height. It is
        // drawn first so the paper fill covers most of it, leaving only a faint edge on the right
        // and bottom.
        drawRoundRect(
            color = colors.ink.copy(alpha = 0.08f),
            topLeft = Offset(w * 0.14f, h * 0.18f),
            size = cardSize,
            cornerRadius = CornerRadius(12.dp.toPx()),
        )
        drawRoundRect(
            color = colors.paper,
            topLeft = cardTopLeft,
            size = cardSize,
            cornerRadius = CornerRadius(12.dp.toPx()),
        )
        drawRoundRect(
            color = colors.cardboardLine,
            topLeft = cardTopLeft,
            size = cardSize,
            cornerRadius = CornerRadius(12.dp.toPx()),
            style = Stroke(width = 2.dp.toPx()),
        )

        // Note lines with checkboxes.
        val lineX = w * 0.22f
        // The rows sit at 0.38, 0.52 and 0.66 of the height. Each 10dp checkbox starts 5dp above
        // y, so it is centered on its line.
        var y = h * 0.38f
        repeat(3) { i ->
            // checkbox
            drawRoundRect(
                color = colors.cardboardLine,
                topLeft = Offset(lineX, y - 5.dp.toPx()),
                size = Size(10.dp.toPx(), 10.dp.toPx()),
                cornerRadius = CornerRadius(2.dp.toPx()),
                style = Stroke(width = 1.5.dp.toPx()),
            )
            // line
            val lineStart = w * 0.36f
            // The third line ends at 0.68 of the width instead of 0.78, which keeps it inside the
            // card's right edge at 0.84.
            val xEnd = lineStart + if (i == 2) w * 0.32f else w * 0.42f
            drawLine(
                color = colors.inkSoft.copy(alpha = 0.4f),
                start = Offset(lineStart, y),
                end = Offset(xEnd, y),
                strokeWidth = 2.dp.toPx(),
            )
            y += h * 0.14f
        }

        // Yolk event dot.
        val dotCenter = Offset(w * 0.48f, h * 0.16f)
        val dotR = 14.dp.toPx()
        // The shadow circle is 1dp larger than the dot and shifted 2dp down.
        drawCircle(
            color = colors.ink.copy(alpha = 0.15f),
            radius = dotR + 1.dp.toPx(),
            center = dotCenter + Offset(0f, 2.dp.toPx()),
        )
        // Each later circle covers the center of the earlier one, leaving a 2dp dark ring, then a
        // 1.5dp paper ring, around a 10.5dp yolk core.
        drawCircle(color = colors.yolkDark, radius = dotR, center = dotCenter)
        drawCircle(color = colors.paper, radius = dotR - 2.dp.toPx(), center = dotCenter)
        drawCircle(color = colors.yolk, radius = dotR - 3.5.dp.toPx(), center = dotCenter)
    }
}
