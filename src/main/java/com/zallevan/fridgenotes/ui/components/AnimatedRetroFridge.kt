package com.zallevan.fridgenotes.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.zallevan.fridgenotes.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Reusable, self-contained animated retro fridge mascot.
 * Composes a fresh icon view with its own internal animations. Fully encapsulated.
 * Optionally enables a click wobble (press/tap) animation with haptic feedback,
 * also when autoAnimate is false.
 *
 * @param modifier layout modifiers.
 * @param size target logical size; icon is placed inside a centered Box.
 * @param autoAnimate trigger an intro drop/scale animation automatically.
 * @param initialDropY vertical offset to begin from when autoAnimate is true.
 * @param delayMs optional delay before the intro begins (only when autoAnimate is true).
 * @param enableClickWobble enables click wobble even when autoAnimate is false.
 * @param onClick optional extra click handler invoked after the wobble triggers.
 */
@Composable
fun AnimatedRetroFridge(
    modifier: Modifier = Modifier,
    size: Dp = 120.dp,
    autoAnimate: Boolean = true,
    initialDropY: Float = -60f,
    delayMs: Long = 220L,
    enableClickWobble: Boolean = true,
    onClick: (() -> Unit)? = null
) {
    val haptic = LocalHapticFeedback.current
    // Tied to the composition, so a running wobble is cancelled when this leaves the screen.
    val scope = rememberCoroutineScope()

    // Animatables remembered per instance so the intro and the wobble share them.
    val fridgeScale   = remember { Animatable(if (autoAnimate) 0.5f else 1f) }
    val fridgeScaleY  = remember { Animatable(1f) }
    val fridgeAlpha   = remember { Animatable(if (autoAnimate) 0f else 1f) }
    // Without the intro, every Animatable starts at rest and nothing moves until tapped.
    val fridgeY       = remember { Animatable(if (autoAnimate) initialDropY else 0f) }
    val fridgeRotation= remember { Animatable(0f) }

    // Optional: drop and scale-in once when placed (only if autoAnimate=true)
    LaunchedEffect(autoAnimate) {
        if (!autoAnimate) return@LaunchedEffect
        if (delayMs > 0) delay(delayMs)
        launch { fridgeAlpha.animateTo(1f, animationSpec = tween(200)) }
        launch { fridgeY.animateTo(0f, animationSpec = spring(dampingRatio = 0.5f, stiffness = 400f)) }
        // Not launched, so this suspends until the scale spring settles; the squash and haptic
        // below play only after that, as a landing.
        fridgeScale.animateTo(1f, animationSpec = spring(dampingRatio = 0.5f, stiffness = 400f))
        launch {
            fridgeScaleY.animateTo(0.93f, animationSpec = tween(70))
            fridgeScaleY.animateTo(1f, animationSpec = spring(dampingRatio = 0.2f, stiffness = 1500f))
        }
        try {
            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
        } catch (e: Exception) {
        }
    }

    // Reusable click wobble that looks alive and lively
    val triggerWobble: () -> Unit = {
        try {
            // The wobble is launched without waiting, so onClick runs while it is still playing.
            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
        } catch (e: Exception) {
        }
        scope.launch {
            // quick squash then release
            launch {
                fridgeScaleY.animateTo(0.94f, animationSpec = tween(60))
                fridgeScaleY.animateTo(1f, animationSpec = spring(dampingRatio = 0.2f, stiffness = Spring.StiffnessMedium))
            }
            // springy side-to-side rotation
            fridgeRotation.animateTo(6f, animationSpec = spring(dampingRatio = 0.2f, stiffness = Spring.StiffnessMedium))
            // Each step suspends until its spring settles, so the swing runs 6, -5, 2, then 0
            // degrees. A new tap's animateTo cancels the running one and starts from the current
            // angle.
            fridgeRotation.animateTo(-5f, animationSpec = spring(dampingRatio = 0.2f, stiffness = Spring.StiffnessMedium))
            fridgeRotation.animateTo(2f, animationSpec = spring(dampingRatio = 0.5f, stiffness = Spring.StiffnessMedium))
            fridgeRotation.animateTo(0f, animationSpec = spring(dampingRatio = 0.5f, stiffness = Spring.StiffnessMedium))
        }
        onClick?.invoke()
    }

    // When only onClick is set, a tap still plays the wobble and haptic before calling it.
    val clickModifier = if (enableClickWobble || onClick != null) {
        val interactionSource = remember { MutableInteractionSource() }
        // No ripple, so the wobble is the only visual press feedback.
        Modifier.clickable(interactionSource = interactionSource, indication = null) {
            triggerWobble()
        }
    } else Modifier

    Box(
        modifier = modifier
            .size(size)
            .graphicsLayer {
                // Values are read inside the layer block, so animation frames redraw the layer
                // without recomposing.
                scaleX = fridgeScale.value
                // Squash multiplies the intro scale, so a 0.94 squash at scale 0.5 gives scaleY
                // 0.47.
                scaleY = fridgeScale.value * fridgeScaleY.value
                // translationY is in pixels, so initialDropY is not scaled by density.
                translationY = fridgeY.value
                rotationZ = fridgeRotation.value
                alpha = fridgeAlpha.value
            }
            .then(clickModifier),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(id = R.mipmap.ic_launcher_foreground),
            contentDescription = stringResource(R.string.app_name),
            modifier = Modifier.size(size)
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun AnimatedRetroFridgePrev() {
    AnimatedRetroFridge(size = 110.dp, autoAnimate = false, enableClickWobble = true)
}
