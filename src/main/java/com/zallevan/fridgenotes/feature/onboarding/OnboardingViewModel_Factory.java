/*
 * Builds OnboardingViewModel instances from two providers, one for the user repository and one for
 * the session manager. create stores both providers, and get resolves each of them and passes the
 * values to newInstance, which calls the constructor. Holding providers instead of values keeps
 * resolution deferred until a view model is requested.
 */
package com.zallevan.fridgenotes.feature.onboarding;

import com.zallevan.fridgenotes.core.session.SessionManager;
import com.zallevan.fridgenotes.domain.repository.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class OnboardingViewModel_Factory implements Factory<OnboardingViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private OnboardingViewModel_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public OnboardingViewModel get() {
    // The repository is resolved before the session manager on every call. Each call may yield new
    // or shared instances, depending on how each dependency is bound.
    return newInstance(userRepositoryProvider.get(), sessionManagerProvider.get());
  }

  public static OnboardingViewModel_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new OnboardingViewModel_Factory(userRepositoryProvider, sessionManagerProvider);
  }

  /**
   * The parameter order mirrors the constructor, so both must change together.
   */
  public static OnboardingViewModel newInstance(UserRepository userRepository,
      SessionManager sessionManager) {
    return new OnboardingViewModel(userRepository, sessionManager);
  }
}
