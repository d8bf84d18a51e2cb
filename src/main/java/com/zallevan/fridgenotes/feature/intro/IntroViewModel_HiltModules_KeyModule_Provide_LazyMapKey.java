/*
 * Pairs the key-set entry's fully qualified class name with a static field of the view-model type.
 */
package com.zallevan.fridgenotes.feature.intro;

public final class IntroViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static IntroViewModel keepFieldType;

  public static String lazyClassKeyName = "com.zallevan.fridgenotes.feature.intro.IntroViewModel";
}
