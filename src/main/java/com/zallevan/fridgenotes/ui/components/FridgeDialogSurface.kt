/*
 * Provides a shared dialog shell and a matching header for the app's dialogs. FridgeDialogSurface
 * puts caller content in a Dialog holding a themed Card, which grows from 92% to full size and
 * fades in once, right after it first appears. The content runs inside a centered Column.
 * FridgeDialogHeader only emits sibling elements: a magnet avatar, an uppercase eyebrow, a title
 * and an optional subtitle. When it is called inside the surface's content, these stack and center
 * in that Column. Both read their colors from MaterialTheme.appColors.
 */
package com.zallevan.fridgenotes.ui.components

import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.zallevan.fridgenotes.ui.theme.appColors
import com.zallevan.fridgenotes.ui.theme.eyebrowStyle

/**
 * Starting size of the card relative to full size. With a bouncy spring, the scale briefly
 * overshoots TARGET_SCALE before it settles.
 */
private const val INITIAL_SCALE = 0.92f
private const val TARGET_SCALE = 1.0f

/**
 * A shared dialog container with a bouncy scale-and-fade entrance animation
 * that matches the fridge paper aesthetic.
 */
@Composable
fun FridgeDialogSurface(
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    val colors = MaterialTheme.appColors

    // Flipped to true once after the first composition to start the entrance animation
    var isVisible by remember { mutableStateOf(false) }

    // Keyed on Unit, so this runs once after the first composition and not on recompositions. Both
    // animations first compose with the hidden targets and then animate toward the visible ones.
    // If isVisible started as true, there would be no entrance. The state is remembered, so
    // removing the dialog and showing it again replays the animation.
    LaunchedEffect(Unit) {
        isVisible = true
    }

    val scale by animateFloatAsState(
        targetValue = if (isVisible) TARGET_SCALE else INITIAL_SCALE,
        animationSpec = spring(
            dampingRatio = Spring.DampingRatioMediumBouncy,
            stiffness = Spring.StiffnessMediumLow,
        ),
        label = "dialogScale",
    )

    // Alpha uses a non-bouncy spring so it never overshoots past fully opaque.
    val alpha by animateFloatAsState(
        targetValue = if (isVisible) 1f else 0f,
        animationSpec = spring(
            dampingRatio = Spring.DampingRatioNoBouncy,
            stiffness = Spring.StiffnessMedium,
        ),
        label = "dialogAlpha",
    )

    // Turning off the platform default width lets the Card's modifiers set the width. That is 20dp
    // of padding on each side, capped at 440dp. A 360dp-wide screen gives a 320dp card, and a
    // 600dp screen gives 440dp.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
        ),
    ) {
        // The caller's modifier comes first in the chain. Scale and alpha come last and only
        // change drawing, not measured size, so the entrance animation does not move the layout.
        Card(
            modifier = modifier
                .padding(horizontal = 20.dp)
                .widthIn(max = 440.dp)
                .fillMaxWidth()
                .scale(scale)
                .alpha(alpha),
            shape = RoundedCornerShape(24.dp),
            colors = CardDefaults.cardColors(containerColor = colors.paper),
            elevation = CardDefaults.cardElevation(defaultElevation = 8.dp),
            border = BorderStroke(1.5.dp, colors.cardboardLine),
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Runs in ColumnScope, so content can use Column-only modifiers such as weight or
                // align.
                content()
            }
        }
    }
}

/**
 * A shared dialog header with a fridge magnet avatar holding the icon,
 * an eyebrow label, a title and an optional subtitle.
 */
@Composable
fun FridgeDialogHeader(
    icon: ImageVector,
    eyebrow: String,
    title: String,
    tagColor: Color = MaterialTheme.appColors.sage,
    borderColor: Color = MaterialTheme.appColors.sageDark,
    subtitle: String? = null,
) {
    val colors = MaterialTheme.appColors

    // Magnet-style avatar holding the icon
    FridgeMagnetAvatar(
        color = tagColor,
        borderColor = borderColor,
        size = 52.dp,
    ) {
        // A null contentDescription keeps accessibility services from announcing the icon. The
        // texts below it carry the meaning.
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(26.dp),
            tint = colors.paper,
        )
    }

    Spacer(Modifier.height(14.dp))

    Text(
        text = eyebrow.uppercase(),
        color = colors.inkSoft,
        textAlign = TextAlign.Center,
        style = eyebrowStyle,
    )

    Spacer(Modifier.height(4.dp))

    Text(
        text = title,
        color = colors.ink,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.displaySmall,
    )

    // The 6dp gap is added only with a subtitle, so there is no trailing space without one. An
    // empty string still adds the gap and an empty Text.
    if (subtitle != null) {
        Spacer(Modifier.height(6.dp))
        Text(
            text = subtitle,
            color = colors.inkSoft,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}
