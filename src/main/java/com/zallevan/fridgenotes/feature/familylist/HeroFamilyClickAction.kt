/*
 * Binds one family to a no-argument click handler that sends FamilyClicked with that family's id
 * on each call.
 */
package com.zallevan.fridgenotes.feature.familylist

import com.zallevan.fridgenotes.domain.model.Family

internal class HeroFamilyClickAction(
    private val onIntent: (FamilyListIntent) -> Unit,
    private val family: Family
) : () -> Unit {

    override fun invoke() {
        onIntent(FamilyListIntent.FamilyClicked(family.id))
    }

}
