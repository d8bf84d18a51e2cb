/*
 * Lists the one-off actions the intro screen carries out: scrolling the pager or leaving for auth.
 */
package com.zallevan.fridgenotes.feature.intro

sealed interface IntroEffect {
  data class ScrollToPage(val page: Int) : IntroEffect
  data object NavigateToAuth : IntroEffect
}
