/*
 * Holds the class name that the lazy class key of the KeyModule map entry resolves to.
 */
package com.zallevan.fridgenotes.feature.settings;

public final class SettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static SettingsViewModel keepFieldType;

  public static String lazyClassKeyName =
      "com.zallevan.fridgenotes.feature.settings.SettingsViewModel";
}
