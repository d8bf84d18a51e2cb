package com.zallevan.fridgenotes.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.rotate
import com.zallevan.fridgenotes.ui.theme.LightBerry
import com.zallevan.fridgenotes.ui.theme.LightCardboard
import com.zallevan.fridgenotes.ui.theme.LightPlum
import com.zallevan.fridgenotes.ui.theme.LightSage
import com.zallevan.fridgenotes.ui.theme.LightSky
import com.zallevan.fridgenotes.ui.theme.LightYolk
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin
import kotlin.random.Random

private const val PARTICLE_COUNT = 48

private const val BURST_DURATION_MS = 1400

private data class Particle(
    val color: Color,
    val shape: ParticleShape,
    val angle: Double,
    val speed: Float,
    val size: Float,
    val rotSpeed: Float,
    val initialRot: Float,
)

private enum class ParticleShape { Circle, Rect, Star }

/**
 * A one-shot particle burst that spawns slightly above the centre of its area,
 * flies outward, falls and fades. Plays while [trigger] is true and calls
 * [onAnimationEnd] when done.
 *
 * Place this inside a `Box` that fills the screen — the component renders
 * itself with `fillMaxSize()` so it adds zero other layout weight.
 */
@Composable
fun CelebrationBurst(
    trigger: Boolean,
    modifier: Modifier = Modifier,
    colors: List<Color> = listOf(
        LightSage, LightYolk, LightBerry, LightSky, LightPlum, LightCardboard,
    ),
    onAnimationEnd: () -> Unit = {},
) {
    if (!trigger) return

    val animProgress = remember { Animatable(0f) }
    // Particles are created once per trigger and stored stable — we don't
    // re-randomise on recomposition.
    val particles = remember {
        val shapes = ParticleShape.entries.toTypedArray()
        List(PARTICLE_COUNT) {
            Particle(
                color = colors[Random.nextInt(colors.size)],
                shape = shapes[Random.nextInt(shapes.size)],
                angle = Random.nextDouble(0.0, 2 * PI),
                speed = 250f + Random.nextFloat() * 700f,
                size = 8f + Random.nextFloat() * 12f,
                rotSpeed = (Random.nextFloat() - 0.5f) * 720f,
                initialRot = Random.nextFloat() * 360f,
            )
        }
    }

    LaunchedEffect(trigger) {
        animProgress.snapTo(0f)
        animProgress.animateTo(1f, tween(BURST_DURATION_MS, easing = FastOutSlowInEasing))
        // Runs only if the animation finishes; if trigger turns false first, leaving composition
        // cancels this coroutine and the callback is skipped.
        onAnimationEnd()
    }

    Canvas(modifier = modifier.fillMaxSize()) {
        val t = animProgress.value
        // Nothing is drawn at either end of the run, so the canvas is blank once progress rests at
        // 1 after the burst.
        if (t !in 0.001f..0.999f) return@Canvas

        val originX = size.width / 2f
        // Origin sits slightly above center so particles fall into the visible area.
        val originY = size.height * 0.45f
        // Downward drop grows with t squared, e.g. 225 px at t = 0.5 and 900 px at t = 1.
        val gravity = t * t * 900f // ~gravity acceleration term
        // Fade out progressively after 65 % of the animation.
        val alpha = if (t <= 0.65f) 1f else (1f - (t - 0.65f) / 0.35f).coerceIn(0f, 1f)

        particles.forEach { p ->
            val dist = p.speed * t
            val x = originX + (cos(p.angle) * dist).toFloat()
            val y = originY + (sin(p.angle) * dist).toFloat() + gravity
            val rot = p.initialRot + p.rotSpeed * t

            // Rotating about the particle's own centre spins it in place rather than around the
            // origin.
            rotate(rot, Offset(x, y)) {
                drawParticle(p, x, y, alpha)
            }
        }
    }
}

private fun DrawScope.drawParticle(particle: Particle, x: Float, y: Float, alpha: Float) {
    // Scales the color's own alpha, so translucent colors stay translucent while fading.
    val c = particle.color.copy(alpha = particle.color.alpha * alpha)
    when (particle.shape) {
        ParticleShape.Circle ->
            drawCircle(c, radius = particle.size / 2f, center = Offset(x, y))
        ParticleShape.Rect ->
            drawRect(c, topLeft = Offset(x - particle.size / 2f, y - particle.size / 4f),
                     size = Size(particle.size, particle.size / 2f))
        ParticleShape.Star ->
            // A small rotated square reads as a sharp diamond/star at small sizes.
            drawRect(c, topLeft = Offset(x - particle.size / 2f, y - particle.size / 2f),
                     size = Size(particle.size, particle.size))
    }
}
