/*
 * Turns each collected ProfileEffect into a UI action. Navigation effects call the matching
 * callback. ShowToast resolves its UiText with the stored Context and shows a short toast.
 */
package com.zallevan.fridgenotes.feature.profile

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.flow.FlowCollector

internal class ProfileEffectCollector(
    private val onNavigateBack: () -> Unit,
    private val onNavigateToAuth: () -> Unit,
    private val onNavigateToSettings: () -> Unit,
    private val context: Context
) : FlowCollector<ProfileEffect> {
    /**
     * Flow collection calls this one effect at a time, in the order the effects were emitted.
     */
    override suspend fun emit(effect: ProfileEffect) {
        when (effect) {
            ProfileEffect.NavigateBack -> onNavigateBack()
            ProfileEffect.NavigateToAuth -> onNavigateToAuth()
            ProfileEffect.NavigateToSettings -> onNavigateToSettings()
            is ProfileEffect.ShowToast -> Toast.makeText(context, effect.message.asString(context), Toast.LENGTH_SHORT).show()
        }
    }
}
