/*
 * Turns onboarding effects into screen actions: the home-navigation effect raises the celebration
 * flag, pauses, then navigates, while toast effects do nothing here.
 */
package com.zallevan.fridgenotes.feature.onboarding

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal class OnboardingEffectCollector(
    private val onNavigateToHome: () -> Unit,
    private val showCelebration: MutableState<Boolean>
) : FlowCollector<OnboardingEffect> {
    override suspend fun emit(value: OnboardingEffect) {
        when (value) {
            OnboardingEffect.NavigateToHome -> {
                // Because emit suspends through the pause, this collector handles no later effect
                // until navigation has run.
                showCelebration.value = true
                // Let the celebration show briefly before leaving the screen
                delay(420L)
                onNavigateToHome()
            }
            is OnboardingEffect.ShowToast -> Unit
        }
    }
}
