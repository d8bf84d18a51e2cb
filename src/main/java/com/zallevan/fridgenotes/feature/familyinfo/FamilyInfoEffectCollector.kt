/*
 * Handles each effect of the family info screen as it arrives. The three navigation effects call
 * the matching callback passed in, and the edit effect passes along its family id. A toast effect
 * resolves its message against the held Context and shows it briefly.
 */
package com.zallevan.fridgenotes.feature.familyinfo

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.flow.FlowCollector

internal class FamilyInfoEffectCollector(
    private val onNavigateBack: () -> Unit,
    private val onNavigateToHome: () -> Unit,
    private val onNavigateToEditFamily: (String) -> Unit,
    private val context: Context
) : FlowCollector<FamilyInfoEffect> {

    /**
     * Runs on the collecting coroutine, so the callbacks fire in the order the effects arrive.
     */
    override suspend fun emit(value: FamilyInfoEffect) {
        when (value) {
            FamilyInfoEffect.NavigateBack -> onNavigateBack()
            FamilyInfoEffect.NavigateToHome -> onNavigateToHome()
            is FamilyInfoEffect.NavigateToEditFamily -> onNavigateToEditFamily(value.familyId)
            is FamilyInfoEffect.ShowToast -> Toast.makeText(context, value.message.asString(context), Toast.LENGTH_SHORT).show()
        }
    }

}
