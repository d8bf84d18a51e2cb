/*
 * Hooks EditFamilyViewModel into Hilt's view-model map: BindsModule binds the instance to the map
 * under its class key, while KeyModule contributes the same key, valued true, to the key set.
 */
package com.zallevan.fridgenotes.feature.editfamily;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EditFamilyViewModel_HiltModules {
  private EditFamilyViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(EditFamilyViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(EditFamilyViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(EditFamilyViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the key matters here, and the value is a fixed true.
      return true;
    }
  }
}
