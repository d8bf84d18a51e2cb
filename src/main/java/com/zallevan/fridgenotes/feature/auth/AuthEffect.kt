package com.zallevan.fridgenotes.feature.auth

/**
 * One-time events from AuthViewModel; where to go after sign-in depends on whether the user
 * already has a real name.
 */
sealed interface AuthEffect {
    data object NavigateToHome : AuthEffect
    data object NavigateToOnboarding : AuthEffect
    data class ShowToast(val message: String) : AuthEffect
}
