/*
 * Keeps the CreateFamilyViewModel class name as the string key for the lazily keyed key-set entry.
 */
package com.zallevan.fridgenotes.feature.createfamily;

public final class CreateFamilyViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.zallevan.fridgenotes.feature.createfamily.CreateFamilyViewModel";

  static CreateFamilyViewModel keepFieldType;
}
