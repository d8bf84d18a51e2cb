/*
 * Captures a family for the note card item, so each click sends a FamilyClicked intent with its
 * id.
 */
package com.zallevan.fridgenotes.feature.familylist

import com.zallevan.fridgenotes.domain.model.Family

internal class NoteFamilyClickAction(
    private val onIntent: (FamilyListIntent) -> Unit,
    private val family: Family
) : () -> Unit {

    override fun invoke() {
        onIntent(FamilyListIntent.FamilyClicked(family.id))
    }

}
