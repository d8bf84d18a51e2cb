/*
 * Holds the AuthViewModel class name as the lazy map key for the key-set entry.
 */
package com.zallevan.fridgenotes.feature.auth;

public final class AuthViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.zallevan.fridgenotes.feature.auth.AuthViewModel";

  static AuthViewModel keepFieldType;
}
