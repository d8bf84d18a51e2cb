/*
 * Builds FamilyInfoViewModel instances. The factory holds four providers, and each get() pulls one
 * value from each provider and hands them to newInstance, which calls the constructor. The
 * constructor is private, so create() is the only way to build a factory.
 */
package com.zallevan.fridgenotes.feature.familyinfo;

import androidx.lifecycle.SavedStateHandle;

import com.zallevan.fridgenotes.domain.repository.FamilyRepository;
import com.zallevan.fridgenotes.domain.repository.NicknameRepository;
import com.zallevan.fridgenotes.domain.repository.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FamilyInfoViewModel_Factory implements Factory<FamilyInfoViewModel> {
  /**
   * Providers are stored instead of resolved values, so every get() queries them anew.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<FamilyRepository> familyRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<NicknameRepository> nicknameRepositoryProvider;

  private FamilyInfoViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<FamilyRepository> familyRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<NicknameRepository> nicknameRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.familyRepositoryProvider = familyRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.nicknameRepositoryProvider = nicknameRepositoryProvider;
  }

  @Override
  public FamilyInfoViewModel get() {
    // Arguments are resolved left to right in constructor order. If any provider throws, no view
    // model is created.
    return newInstance(savedStateHandleProvider.get(), familyRepositoryProvider.get(), userRepositoryProvider.get(), nicknameRepositoryProvider.get());
  }

  public static FamilyInfoViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<FamilyRepository> familyRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<NicknameRepository> nicknameRepositoryProvider) {
    // Only wraps the providers; none of them is called until get() runs.
    return new FamilyInfoViewModel_Factory(savedStateHandleProvider, familyRepositoryProvider, userRepositoryProvider, nicknameRepositoryProvider);
  }

  /**
   * Direct construction path that uses the same argument order as the view model constructor. No
   * checks are done here.
   */
  public static FamilyInfoViewModel newInstance(SavedStateHandle savedStateHandle,
      FamilyRepository familyRepository, UserRepository userRepository,
      NicknameRepository nicknameRepository) {
    return new FamilyInfoViewModel(savedStateHandle, familyRepository, userRepository, nicknameRepository);
  }
}
