/*
 * Draws a paper-style card with a round magnet pinned at its top center, both tilted together by a
 * small rotation. An outer box stacks the card and the magnet. The card is pushed down so the
 * magnet overlaps its top edge. Caller content is laid out in a centered column inside the card.
 */
package com.zallevan.fridgenotes.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.zallevan.fridgenotes.ui.theme.appColors

/**
 * The rotation is in degrees, so the default -0.5 tilts the card slightly counterclockwise.
 * contentPadding is applied on all four sides of the content.
 */
@Composable
fun TactileFridgeMemoCard(
    modifier: Modifier = Modifier,
    magnetColor: Color = MaterialTheme.appColors.yolk,
    magnetBorderColor: Color = MaterialTheme.appColors.yolkDark,
    rotation: Float = -0.5f,
    contentPadding: Dp = 24.dp,
    content: @Composable ColumnScope.() -> Unit
) {
    // The theme colors are read once here and used for the shadow tint, the paper fill, the card
    // border and the magnet's inner ring.
    val appColors = MaterialTheme.appColors

    // The rotation is set on this box, so the card and magnet tilt as one unit. Children draw in
    // order, so the magnet paints over the card. The card's 12dp top padding is half the 24dp
    // magnet: the magnet spans 0 to 24dp and the card edge sits at 12dp, so the magnet is centered
    // on it.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .rotate(rotation),
        contentAlignment = Alignment.TopCenter
    ) {
        // The Physical Card (Paper)
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp)
                .shadow(
                    elevation = 6.dp,
                    shape = RoundedCornerShape(24.dp),
                    ambientColor = appColors.ink.copy(alpha = 0.08f),
                    spotColor = appColors.ink.copy(alpha = 0.12f)
                ),
            shape = RoundedCornerShape(24.dp),
            colors = CardDefaults.cardColors(
                containerColor = appColors.paper
            ),
            border = BorderStroke(1.5.dp, appColors.cardboardLine)
        ) {
            // The caller's content runs in ColumnScope, so its items stack from the top and are
            // centered horizontally.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = contentPadding, vertical = contentPadding),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
                content = content
            )
        }

        // Magnet
        Box(
            modifier = Modifier
                .size(24.dp)
                .offset(x = 0.dp, y = 0.dp)
                .shadow(4.dp, CircleShape)
                .border(
                    width = 2.dp,
                    color = magnetBorderColor,
                    shape = CircleShape
                )
                .padding(2.5.dp)
                .border(
                    width = 1.5.dp,
                    color = appColors.paper,
                    shape = CircleShape
                )
                .background(
                    color = magnetColor,
                    shape = CircleShape
                )
        )
    }
}
