/*
 * Builds SettingsViewModel instances for Dagger by taking one dependency from each of five
 * providers on every get() call and passing them to the view model's constructor. The create
 * method stores the providers once. Nothing is resolved until get() runs, so each view model
 * receives whatever each provider yields at that moment, which is a shared or a new instance
 * depending on that provider's binding.
 */
package com.zallevan.fridgenotes.feature.settings;

import com.zallevan.fridgenotes.core.push.PushTokenManager;
import com.zallevan.fridgenotes.core.session.SessionManager;
import com.zallevan.fridgenotes.core.settings.AppSettings;
import com.zallevan.fridgenotes.domain.repository.AuthRepository;
import com.zallevan.fridgenotes.domain.repository.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  /**
   * Each provider is kept unresolved so its dependency is fetched per get() call rather than when
   * the factory is built.
   */
  private final Provider<AppSettings> appSettingsProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<PushTokenManager> pushTokenManagerProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  /**
   * Private, so callers obtain instances only through create.
   */
  private SettingsViewModel_Factory(Provider<AppSettings> appSettingsProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<PushTokenManager> pushTokenManagerProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    this.appSettingsProvider = appSettingsProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.pushTokenManagerProvider = pushTokenManagerProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public SettingsViewModel get() {
    // Java evaluates arguments left to right, so appSettingsProvider is queried first, and a
    // provider that throws stops construction before later providers are touched.
    return newInstance(appSettingsProvider.get(), userRepositoryProvider.get(), sessionManagerProvider.get(), pushTokenManagerProvider.get(), authRepositoryProvider.get());
  }

  public static SettingsViewModel_Factory create(Provider<AppSettings> appSettingsProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<PushTokenManager> pushTokenManagerProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    return new SettingsViewModel_Factory(appSettingsProvider, userRepositoryProvider, sessionManagerProvider, pushTokenManagerProvider, authRepositoryProvider);
  }

  /**
   * Lets callers that already hold all five dependencies skip the providers. get() delegates here,
   * so both paths construct the view model the same way.
   */
  public static SettingsViewModel newInstance(AppSettings appSettings,
      UserRepository userRepository, SessionManager sessionManager,
      PushTokenManager pushTokenManager, AuthRepository authRepository) {
    return new SettingsViewModel(appSettings, userRepository, sessionManager, pushTokenManager, authRepository);
  }
}
