/*
 * Pairs the lazy map key's fully qualified class name with a static field of the view-model type.
 */
package com.zallevan.fridgenotes.feature.profile;

public final class ProfileViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ProfileViewModel keepFieldType;

  public static String lazyClassKeyName = "com.zallevan.fridgenotes.feature.profile.ProfileViewModel";
}
