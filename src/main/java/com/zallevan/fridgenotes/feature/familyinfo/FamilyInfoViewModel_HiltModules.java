/*
 * Registers FamilyInfoViewModel with Hilt's view model map under its class key. BindsModule maps
 * the key to the injected instance, and KeyModule adds the same key to the key set with a true
 * marker.
 */
package com.zallevan.fridgenotes.feature.familyinfo;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FamilyInfoViewModel_HiltModules {
  private FamilyInfoViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(FamilyInfoViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(FamilyInfoViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(FamilyInfoViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only marks the key as present in the key set.
      return true;
    }
  }
}
