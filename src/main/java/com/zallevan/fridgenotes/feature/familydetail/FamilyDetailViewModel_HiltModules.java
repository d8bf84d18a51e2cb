/*
 * Registers FamilyDetailViewModel with Hilt's view model map under its class key. BindsModule maps
 * that key to the injected instance, and KeyModule adds the same key to the key set with a true
 * marker.
 */
package com.zallevan.fridgenotes.feature.familydetail;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FamilyDetailViewModel_HiltModules {
  private FamilyDetailViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(FamilyDetailViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(FamilyDetailViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(FamilyDetailViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value only marks the key as present; the key itself carries the meaning.
      return true;
    }
  }
}
