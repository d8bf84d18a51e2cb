/*
 * Collects auth effects from a flow and turns each of the two navigation effects into a short
 * celebration followed by navigation. The shared celebration flag is set before the wait, so the
 * screen observing that state can show it during the pause.
 */
package com.zallevan.fridgenotes.feature.auth

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal class AuthRouteEffectCollector(
    private val onNavigateToHome: () -> Unit,
    private val onNavigateToOnboarding: () -> Unit,
    private val showCelebration: MutableState<Boolean>
) : FlowCollector<AuthEffect> {
    override suspend fun emit(effect: AuthEffect) {
        when (effect) {
            AuthEffect.NavigateToHome -> {
                // Let the celebration play briefly before leaving the screen
                showCelebration.value = true
                // Because emit suspends here, the flow delivers no further effect for 380 ms, and
                // navigation runs only after the wait.
                delay(380L)
                onNavigateToHome()
            }
            AuthEffect.NavigateToOnboarding -> {
                showCelebration.value = true
                delay(380L)
                onNavigateToOnboarding()
            }
            is AuthEffect.ShowToast -> {}
        }
    }
}
