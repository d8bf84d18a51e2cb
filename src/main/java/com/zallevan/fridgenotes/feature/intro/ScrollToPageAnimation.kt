/*
 * Scrolls the pager with its default animation spec, not the 380 ms tween the collector uses.
 */
package com.zallevan.fridgenotes.feature.intro

import androidx.compose.foundation.pager.PagerState

internal suspend fun scrollToPageAnimation(pagerState: PagerState, page: Int) {
  pagerState.animateScrollToPage(page)
}
