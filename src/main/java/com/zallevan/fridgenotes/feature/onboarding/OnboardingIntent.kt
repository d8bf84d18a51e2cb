/*
 * Lists every action the onboarding screen can send: edits to name, colour, preset and picture,
 * step moves, submitting, skipping, and dismissing an error.
 */
package com.zallevan.fridgenotes.feature.onboarding

sealed interface OnboardingIntent {
    data class NameChanged(val name: String) : OnboardingIntent
    data class ColorSelected(val colorKey: String) : OnboardingIntent
    data class PresetSelected(val url: String) : OnboardingIntent
    /**
     * ByteArray compares by identity, so two of these intents carrying equal bytes are still
     * unequal.
     */
    data class PictureSelected(val bytes: ByteArray) : OnboardingIntent
    data object PictureRemoved : OnboardingIntent
    data class StepChanged(val step: OnboardingStep) : OnboardingIntent
    data object NextStep : OnboardingIntent
    data object PreviousStep : OnboardingIntent
    data object SubmitName : OnboardingIntent
    data object Submit : OnboardingIntent
    data object SkipPhoto : OnboardingIntent
    data object DismissError : OnboardingIntent
    data object Skip : OnboardingIntent
}
