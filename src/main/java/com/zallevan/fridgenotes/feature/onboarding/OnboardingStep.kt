/*
 * Lists the two onboarding screens, NAME then PICTURE, in flow order.
 */
package com.zallevan.fridgenotes.feature.onboarding

enum class OnboardingStep { NAME, PICTURE }
