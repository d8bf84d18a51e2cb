/*
 * Holds the intro screen's state; slide two starts with index 2 already checked.
 */
package com.zallevan.fridgenotes.feature.intro

data class IntroState(
  val currentPage: Int = 0,
  val isInteractiveItemChecked: Boolean = false,
  val isStampVisible: Boolean = false,
  val slideTwoCheckedItems: Set<Int> = setOf(2),
)
