/*
 * Draws an 18 dp pending-sync badge: a dashed ring with a 9 dp pencil icon centered inside, both
 * tinted with the theme's cardboard color. The accessibility label sits on the enclosing box, so
 * the badge is announced through that one description.
 */
package com.zallevan.fridgenotes.ui.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import com.zallevan.fridgenotes.R
import com.zallevan.fridgenotes.ui.theme.appColors

@Composable
fun TactilePendingSyncBadge(modifier: Modifier = Modifier) {
    val badgeColor = MaterialTheme.appColors.cardboard
    // The string is resolved here in composable scope because stringResource cannot be called
    // inside the non-composable semantics lambda below.
    val contentDesc = stringResource(R.string.sync_item_pending_hint)
    Box(
        modifier = modifier
            .size(18.dp)
            .semantics { contentDescription = contentDesc },
        contentAlignment = Alignment.Center,
    ) {
        // Dashed ring, inset by half the stroke so it stays inside the bounds
        Canvas(modifier = Modifier.size(18.dp)) {
            val strokeW = 1.5.dp.toPx()
            // At density 2, size is 36 px and the stroke is 3 px, so the radius is 16.5 px and the
            // stroke's outer edge ends exactly 18 px from the center.
            val radius = (size.minDimension - strokeW) / 2f
            // The dash intervals are raw pixels, not dp, so dashes look shorter on denser screens.
            drawCircle(
                color = badgeColor,
                radius = radius,
                style = Stroke(
                    width = strokeW,
                    pathEffect = PathEffect.dashPathEffect(floatArrayOf(4f, 4f), 0f),
                ),
            )
        }
        // The icon's description is null because the surrounding box already supplies the label.
        Icon(
            Icons.Outlined.Edit,
            contentDescription = null,
            modifier = Modifier.size(9.dp),
            tint = badgeColor,
        )
    }
}
