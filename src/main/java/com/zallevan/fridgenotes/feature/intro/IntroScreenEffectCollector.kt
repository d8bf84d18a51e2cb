/*
 * Turns each collected IntroEffect into UI work: NavigateToAuth calls the supplied callback, and
 * ScrollToPage animates the given PagerState to the requested page. A flow waits for emit to
 * return before it delivers the next value, so one scroll's animation ends before the next effect
 * runs.
 */
package com.zallevan.fridgenotes.feature.intro

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.pager.PagerState

import kotlinx.coroutines.flow.FlowCollector

class IntroScreenEffectCollector(
  private val onNavigateToAuth: () -> Unit,
  private val pagerState: PagerState,
) : FlowCollector<IntroEffect> {
  override suspend fun emit(effect: IntroEffect) {
    when (effect) {
      IntroEffect.NavigateToAuth -> onNavigateToAuth()
      is IntroEffect.ScrollToPage -> {
        // A 380 ms tween with FastOutSlowInEasing replaces the pager's default animation.
        pagerState.animateScrollToPage(
          page = effect.page,
          animationSpec = tween(durationMillis = 380, easing = FastOutSlowInEasing),
        )
      }
    }
  }
}
