/*
 * Exposes KeyModule's key-set entry as a Factory of Boolean. Both get and the static provide
 * delegate to KeyModule.provide, which returns true.
 */
package com.zallevan.fridgenotes.feature.familylist;

import dagger.internal.Factory;

public final class FamilyListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FamilyListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FamilyListViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialised only on its first use, so the single shared instance is
   * created when create first runs.
   */
  private static final class InstanceHolder {
    static final FamilyListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FamilyListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
