/*
 * Exposes KeyModule's true marker for FamilyDetailViewModel's key-set entry as a Factory by
 * delegating to KeyModule.provide().
 */
package com.zallevan.fridgenotes.feature.familydetail;

import dagger.internal.Factory;

public final class FamilyDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FamilyDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns one shared instance, which the holder class creates on first access. The factory has
    // no fields, so every caller gets the same behavior.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FamilyDetailViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final FamilyDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FamilyDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
