/*
 * Creates an EditFamilyViewModel from a SavedStateHandle and a FamilyRepository, each fetched from
 * its provider inside get and passed in constructor order to newInstance. create only stores the
 * two providers, so nothing is resolved until get runs.
 */
package com.zallevan.fridgenotes.feature.editfamily;

import androidx.lifecycle.SavedStateHandle;

import com.zallevan.fridgenotes.domain.repository.FamilyRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class EditFamilyViewModel_Factory implements Factory<EditFamilyViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<FamilyRepository> familyRepositoryProvider;

  private EditFamilyViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<FamilyRepository> familyRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.familyRepositoryProvider = familyRepositoryProvider;
  }

  @Override
  public EditFamilyViewModel get() {
    // Each call pulls both dependencies again and builds a distinct view model.
    return newInstance(savedStateHandleProvider.get(), familyRepositoryProvider.get());
  }

  public static EditFamilyViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<FamilyRepository> familyRepositoryProvider) {
    return new EditFamilyViewModel_Factory(savedStateHandleProvider, familyRepositoryProvider);
  }

  public static EditFamilyViewModel newInstance(SavedStateHandle savedStateHandle,
      FamilyRepository familyRepository) {
    // The saved-state handle comes first, matching the constructor's parameter order.
    return new EditFamilyViewModel(savedStateHandle, familyRepository);
  }
}
