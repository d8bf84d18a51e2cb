/*
 * Creates a CreateFamilyViewModel from a FamilyRepository: get fetches the repository from its
 * provider and passes it to newInstance, which callers already holding a repository can also call
 * directly.
 */
package com.zallevan.fridgenotes.feature.createfamily;

import com.zallevan.fridgenotes.domain.repository.FamilyRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CreateFamilyViewModel_Factory implements Factory<CreateFamilyViewModel> {
  private final Provider<FamilyRepository> familyRepositoryProvider;

  private CreateFamilyViewModel_Factory(Provider<FamilyRepository> familyRepositoryProvider) {
    this.familyRepositoryProvider = familyRepositoryProvider;
  }

  @Override
  public CreateFamilyViewModel get() {
    // A new view model is built on every call, and nothing here is cached.
    return newInstance(familyRepositoryProvider.get());
  }

  public static CreateFamilyViewModel_Factory create(
      Provider<FamilyRepository> familyRepositoryProvider) {
    return new CreateFamilyViewModel_Factory(familyRepositoryProvider);
  }

  public static CreateFamilyViewModel newInstance(FamilyRepository familyRepository) {
    return new CreateFamilyViewModel(familyRepository);
  }
}
