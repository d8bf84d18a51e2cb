/*
 * Draws six small emoji chips near the corners and side edges of a full-size box, each bobbing
 * vertically and tilting back and forth without end. One infinite transition drives three vertical
 * offsets and two rotation angles, which the chips share, some scaled, so certain chips move
 * together while others drift out of step. MiniMagnetChip only paints a rounded tinted tile around
 * an emoji; its position and motion come from the modifier the caller passes.
 */
package com.zallevan.fridgenotes.ui.components

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zallevan.fridgenotes.ui.theme.appColors

@Composable
fun FridgeAmbientMagnets(modifier: Modifier = Modifier) {
    val colors = MaterialTheme.appColors
    // One transition runs all five animations, so they start together and last as long as this
    // composable stays in the composition.
    val infinite = rememberInfiniteTransition(label = "ambientMagnets")
    // Reverse mode swings each value from initial to target and back, so there is no jump at the
    // end of a cycle; the unequal durations (3200, 3800, 2800, 3500, 4000 ms) keep the chips out
    // of lockstep.
    val floatY1 by infinite.animateFloat(
        initialValue = -6f,
        targetValue = 6f,
        animationSpec = infiniteRepeatable(tween(3200), RepeatMode.Reverse),
        label = "floatY1"
    )
    val floatY2 by infinite.animateFloat(
        initialValue = 8f,
        targetValue = -8f,
        animationSpec = infiniteRepeatable(tween(3800), RepeatMode.Reverse),
        label = "floatY2"
    )
    val floatY3 by infinite.animateFloat(
        initialValue = -5f,
        targetValue = 7f,
        animationSpec = infiniteRepeatable(tween(2800), RepeatMode.Reverse),
        label = "floatY3"
    )
    // These values are degrees, since they go straight into Modifier.rotate.
    val rot1 by infinite.animateFloat(
        initialValue = -5f,
        targetValue = 4f,
        animationSpec = infiniteRepeatable(tween(4000), RepeatMode.Reverse),
        label = "rot1"
    )
    val rot2 by infinite.animateFloat(
        initialValue = 6f,
        targetValue = -3f,
        animationSpec = infiniteRepeatable(tween(3500), RepeatMode.Reverse),
        label = "rot2"
    )

    Box(modifier = modifier.fillMaxSize()) {
        // y is the base position plus the animated offset, so with floatY1 between -6 and 6 this
        // chip's top moves between 36 and 48 dp.
        MiniMagnetChip(
            emoji = "\uD83E\uDD51",
            backgroundColor = colors.sage.copy(alpha = 0.22f),
            modifier = Modifier
                .align(Alignment.TopStart)
                .offset(x = 18.dp, y = (42 + floatY1).dp)
                .rotate(rot1)
        )
        MiniMagnetChip(
            emoji = "\uD83C\uDF4E",
            backgroundColor = colors.berry.copy(alpha = 0.18f),
            modifier = Modifier
                .align(Alignment.TopEnd)
                .offset(x = (-20).dp, y = (56 + floatY2).dp)
                .rotate(rot2)
        )
        // rot2 scaled by 0.8 keeps the same rhythm with a smaller swing: 6 to -3 becomes 4.8 to
        // -2.4 degrees.
        MiniMagnetChip(
            emoji = "\uD83E\uDD5B",
            backgroundColor = colors.cardboard.copy(alpha = 0.5f),
            modifier = Modifier
                .align(Alignment.CenterStart)
                .offset(x = 10.dp, y = (-70 + floatY3).dp)
                .rotate(rot2 * 0.8f)
        )
        // Shares floatY1 with the first chip, so the two rise and fall together.
        MiniMagnetChip(
            emoji = "\uD83E\uDDC0",
            backgroundColor = colors.yolk.copy(alpha = 0.22f),
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .offset(x = (-12).dp, y = (40 + floatY1).dp)
                .rotate(rot1 * 0.9f)
        )
        MiniMagnetChip(
            emoji = "\uD83E\uDD50",
            backgroundColor = colors.yolk.copy(alpha = 0.18f),
            modifier = Modifier
                .align(Alignment.BottomStart)
                .offset(x = 24.dp, y = (-20 + floatY2).dp)
                .rotate(rot1)
        )
        MiniMagnetChip(
            emoji = "\u2615",
            backgroundColor = colors.sage.copy(alpha = 0.18f),
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .offset(x = (-22).dp, y = (-16 + floatY3).dp)
                .rotate(rot2)
        )
    }
}

@Composable
private fun MiniMagnetChip(
    emoji: String,
    backgroundColor: Color,
    modifier: Modifier = Modifier
) {
    // The caller's modifier comes first, so its offset and rotation also carry the tinted
    // background; padding after background puts the tint under the padded area too.
    Box(
        modifier = modifier
            .background(backgroundColor, RoundedCornerShape(12.dp))
            .padding(horizontal = 8.dp, vertical = 6.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(text = emoji, fontSize = 18.sp)
    }
}
