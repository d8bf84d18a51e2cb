/*
 * Adds CreateFamilyViewModel to Hilt's view-model multibindings: BindsModule maps its class key to
 * the view-model instance, and KeyModule maps the same key to true in the key-set map.
 */
package com.zallevan.fridgenotes.feature.createfamily;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CreateFamilyViewModel_HiltModules {
  private CreateFamilyViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CreateFamilyViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(CreateFamilyViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CreateFamilyViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the key's presence matters in the key set, so the value is a constant true.
      return true;
    }
  }
}
