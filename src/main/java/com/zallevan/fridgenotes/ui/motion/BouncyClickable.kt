/*
 * Makes an element clickable with a shrink-and-spring-back press effect in place of a ripple; one
 * interaction source carries the pressed state from the click handling to the scale animation.
 */
package com.zallevan.fridgenotes.ui.motion

import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.scale

fun Modifier.bouncyClickable(
    enabled: Boolean = true,
    onClick: () -> Unit
): Modifier = composed {
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    // While pressed and enabled the target is 0.96, so a 100dp card shrinks to 96dp; on release
    // the spring overshoots slightly before settling at 1.
    val scale by animateFloatAsState(
        targetValue = if (isPressed && enabled) 0.96f else 1f,
        animationSpec = spring(
            dampingRatio = Spring.DampingRatioMediumBouncy,
            stiffness = Spring.StiffnessMediumLow
        ),
        label = "bouncyScale"
    )
    // Passing a null indication removes the ripple, so the scale bounce is the only press
    // feedback.
    this
        .scale(scale)
        .clickable(
            interactionSource = interactionSource,
            indication = null, 
            enabled = enabled,
            onClick = onClick
        )
}
