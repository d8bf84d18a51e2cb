/*
 * Pairs the key-set entry's fully qualified class name with a static field of the view-model type.
 */
package com.zallevan.fridgenotes.feature.onboarding;

public final class OnboardingViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static OnboardingViewModel keepFieldType;

  public static String lazyClassKeyName = "com.zallevan.fridgenotes.feature.onboarding.OnboardingViewModel";
}
