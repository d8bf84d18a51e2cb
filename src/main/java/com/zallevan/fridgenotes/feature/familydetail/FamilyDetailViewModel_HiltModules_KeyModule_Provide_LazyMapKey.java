/*
 * Holds the class name used as the lazy map key for KeyModule's key-set entry. It matches the
 * BindsModule key string.
 */
package com.zallevan.fridgenotes.feature.familydetail;

public final class FamilyDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.zallevan.fridgenotes.feature.familydetail.FamilyDetailViewModel";

  static FamilyDetailViewModel keepFieldType;
}
