/*
 * Supplies the constant true for CreateFamilyViewModel's key-set entry through one shared factory
 * instance.
 */
package com.zallevan.fridgenotes.feature.createfamily;

import dagger.internal.Factory;

public final class CreateFamilyViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CreateFamilyViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CreateFamilyViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder only when create first reads it, so the single instance is
   * built lazily and only once.
   */
  private static final class InstanceHolder {
    static final CreateFamilyViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CreateFamilyViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
