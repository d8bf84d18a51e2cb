/*
 * Exposes KeyModule's true marker for FamilyInfoViewModel's key-set entry as a Factory by
 * delegating to KeyModule.provide().
 */
package com.zallevan.fridgenotes.feature.familyinfo;

import dagger.internal.Factory;

public final class FamilyInfoViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FamilyInfoViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns one shared instance, which the holder class creates lazily on first access. The
    // factory holds no state.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FamilyInfoViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final FamilyInfoViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FamilyInfoViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
