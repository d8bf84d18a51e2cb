/*
 * Keeps the EditFamilyViewModel class name as the string key for the lazily keyed key-set entry.
 */
package com.zallevan.fridgenotes.feature.editfamily;

public final class EditFamilyViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.zallevan.fridgenotes.feature.editfamily.EditFamilyViewModel";

  static EditFamilyViewModel keepFieldType;
}
