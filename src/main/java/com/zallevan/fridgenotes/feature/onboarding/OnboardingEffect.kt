package com.zallevan.fridgenotes.feature.onboarding

/**
 * One-time events from OnboardingViewModel, sent once the profile is saved or skipped.
 */
sealed interface OnboardingEffect {
    data object NavigateToHome : OnboardingEffect
    data class ShowToast(val message: String) : OnboardingEffect
}
