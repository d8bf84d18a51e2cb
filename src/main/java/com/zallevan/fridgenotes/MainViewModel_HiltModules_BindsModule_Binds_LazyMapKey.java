/*
 * Holds MainViewModel's class name as the lazy map key string for BindsModule.
 */
package com.zallevan.fridgenotes;

public final class MainViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.zallevan.fridgenotes.MainViewModel";

  static MainViewModel keepFieldType;
}
