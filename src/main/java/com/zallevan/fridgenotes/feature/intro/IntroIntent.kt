/*
 * Lists the user actions the screen sends through onIntent: page changes, next, skip and complete,
 * and toggling the interactive item or a slide-two item by its index.
 */
package com.zallevan.fridgenotes.feature.intro

sealed interface IntroIntent {
  data class PageChanged(val page: Int) : IntroIntent
  data object NextPageClicked : IntroIntent
  data object ToggleInteractiveItem : IntroIntent
  data class ToggleSlideTwoItem(val index: Int) : IntroIntent
  data object SkipClicked : IntroIntent
  data object CompleteClicked : IntroIntent
}
