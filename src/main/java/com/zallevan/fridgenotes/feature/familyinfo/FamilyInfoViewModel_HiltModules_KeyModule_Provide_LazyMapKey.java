/*
 * Holds the class name used as KeyModule's lazy map key. It matches the BindsModule key string.
 */
package com.zallevan.fridgenotes.feature.familyinfo;

public final class FamilyInfoViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.zallevan.fridgenotes.feature.familyinfo.FamilyInfoViewModel";

  static FamilyInfoViewModel keepFieldType;
}
