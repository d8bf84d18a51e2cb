/*
 * Handles each effect of the family list screen. Navigation to a family passes its id to the
 * callback, and navigation to the profile calls its own callback. A toast effect shows its message
 * as-is, without resolving it, with the held Context for a short duration.
 */
package com.zallevan.fridgenotes.feature.familylist

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.flow.FlowCollector

internal class FamilyListEffectCollector(
    private val onNavigateToFamily: (String) -> Unit,
    private val onNavigateToProfile: () -> Unit,
    private val context: Context
) : FlowCollector<FamilyListEffect> {

    override suspend fun emit(value: FamilyListEffect) {
        when (value) {
            is FamilyListEffect.NavigateToFamily -> onNavigateToFamily(value.familyId)
            FamilyListEffect.NavigateToProfile -> onNavigateToProfile()
            is FamilyListEffect.ShowToast -> Toast.makeText(context, value.message, Toast.LENGTH_SHORT).show()
        }
    }

}
