/*
 * Registers FamilyListViewModel with Hilt's view-model maps through two Dagger modules keyed by
 * the same class.
 */
package com.zallevan.fridgenotes.feature.familylist;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FamilyListViewModel_HiltModules {
  private FamilyListViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The true value carries no data; the entry only marks the class key as present in the key-set
     * map.
     */
    @Provides
    @IntoMap
    @LazyClassKey(FamilyListViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the concrete view model into the ViewModel map under that same key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(FamilyListViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(FamilyListViewModel vm);
  }
}
