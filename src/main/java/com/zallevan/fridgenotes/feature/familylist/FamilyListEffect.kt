/*
 * Screen outcomes: navigate to a family by id or to the profile, or show a message.
 */
package com.zallevan.fridgenotes.feature.familylist

/** Effects for the family-list screen. */
sealed interface FamilyListEffect {
  data class NavigateToFamily(val familyId: String) : FamilyListEffect
  data object NavigateToProfile : FamilyListEffect
  data class ShowToast(val message: String) : FamilyListEffect
}
