/*
 * Holds MainViewModel's class name as the lazy map key string for KeyModule.
 */
package com.zallevan.fridgenotes;

public final class MainViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.zallevan.fridgenotes.MainViewModel";

  static MainViewModel keepFieldType;
}
