/*
 * Binds one membership to a no-argument click handler that sends a MemberClicked intent carrying
 * that membership on each call.
 */
package com.zallevan.fridgenotes.feature.familyinfo

import com.zallevan.fridgenotes.domain.model.Membership

internal class MemberClickAction(
    private val onIntent: (FamilyInfoIntent) -> Unit,
    private val membership: Membership
) : () -> Unit {

    override fun invoke() {
        onIntent(FamilyInfoIntent.MemberClicked(membership))
    }

}
