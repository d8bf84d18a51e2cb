/*
 * Builds the enter and exit animations for forward and back navigation; each pairs a slide with a
 * fade of equal length, so both screens move in step.
 */
package com.zallevan.fridgenotes.ui.motion

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.navigation.NavBackStackEntry

/**
 * Navigation transitions: horizontal slides combined with a fade, in and out.
 */
object FridgeMotion {

    /**
     * Milliseconds shared by every slide and fade here; the fades use the default easing, not
     * slideEasing.
     */
    private const val DURATION = 320
    private val slideEasing = FastOutSlowInEasing

    /**
     * The new screen enters from the right across its full width.
     */
    fun enterTransition(
        scope: AnimatedContentTransitionScope<NavBackStackEntry>,
    ): EnterTransition = with(scope) {
        slideIntoContainer(
            towards = AnimatedContentTransitionScope.SlideDirection.Left,
            animationSpec = tween(DURATION, easing = slideEasing),
        ) + fadeIn(tween(DURATION))
    }

    /**
     * The outgoing screen shifts left by only a quarter of its width, so 100 px on a 400 px
     * screen, against the full-width entry.
     */
    fun exitTransition(
        scope: AnimatedContentTransitionScope<NavBackStackEntry>,
    ): ExitTransition = with(scope) {
        slideOutOfContainer(
            towards = AnimatedContentTransitionScope.SlideDirection.Left,
            animationSpec = tween(DURATION, easing = slideEasing),
            targetOffset = { fullSize -> fullSize / 4 },
        ) + fadeOut(tween(DURATION))
    }

    /**
     * The returning screen slides right from that quarter-width offset, mirroring exitTransition.
     */
    fun popEnterTransition(
        scope: AnimatedContentTransitionScope<NavBackStackEntry>,
    ): EnterTransition = with(scope) {
        slideIntoContainer(
            towards = AnimatedContentTransitionScope.SlideDirection.Right,
            animationSpec = tween(DURATION, easing = slideEasing),
            initialOffset = { fullSize -> fullSize / 4 },
        ) + fadeIn(tween(DURATION))
    }

    /**
     * The popped screen leaves fully to the right.
     */
    fun popExitTransition(
        scope: AnimatedContentTransitionScope<NavBackStackEntry>,
    ): ExitTransition = with(scope) {
        slideOutOfContainer(
            towards = AnimatedContentTransitionScope.SlideDirection.Right,
            animationSpec = tween(DURATION, easing = slideEasing),
        ) + fadeOut(tween(DURATION))
    }
}
