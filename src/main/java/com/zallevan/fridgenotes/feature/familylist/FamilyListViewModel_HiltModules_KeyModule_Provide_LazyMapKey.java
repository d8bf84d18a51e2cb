/*
 * Pairs the key-set entry's fully qualified class name with a static field of the view-model type.
 */
package com.zallevan.fridgenotes.feature.familylist;

public final class FamilyListViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static FamilyListViewModel keepFieldType;

  public static String lazyClassKeyName = "com.zallevan.fridgenotes.feature.familylist.FamilyListViewModel";
}
