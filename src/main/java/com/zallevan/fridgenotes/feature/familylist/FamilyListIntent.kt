/*
 * Events the family-list screen sends: load families, open a family or the profile, open, dismiss
 * or submit the create and join dialogs, and dismiss an error.
 */
package com.zallevan.fridgenotes.feature.familylist

/** User events / intents for the family-list screen. */
sealed interface FamilyListIntent {
  data object LoadFamilies : FamilyListIntent
  data class FamilyClicked(val familyId: String) : FamilyListIntent
  data object OpenCreateDialog : FamilyListIntent
  data object DismissCreateDialog : FamilyListIntent
  /**
   * Only the name is required; description and picture URL default to null when omitted.
   */
  data class CreateFamilySubmitted(
    val name: String,
    val description: String? = null,
    val pictureUrl: String? = null,
  ) : FamilyListIntent
  data object OpenJoinDialog : FamilyListIntent
  data object DismissJoinDialog : FamilyListIntent
  data class JoinFamilySubmitted(val joinCode: String) : FamilyListIntent
  data object ProfileClicked : FamilyListIntent
  data object DismissError : FamilyListIntent
}
