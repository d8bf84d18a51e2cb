/*
 * Holds the class name used as the lazy map key for BindsModule's binding.
 */
package com.zallevan.fridgenotes.feature.familydetail;

public final class FamilyDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.zallevan.fridgenotes.feature.familydetail.FamilyDetailViewModel";

  static FamilyDetailViewModel keepFieldType;
}
