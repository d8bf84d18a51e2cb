/*
 * Builds PushTokenManagerImpl objects from three providers: one for a UserRepository, one for a
 * SessionManager and one for AppSettings. create() only stores the providers. get() reads each one
 * and passes the values to newInstance, which calls the constructor, so each get() returns a new
 * instance.
 */
package com.zallevan.fridgenotes.core.push;

import com.zallevan.fridgenotes.core.session.SessionManager;
import com.zallevan.fridgenotes.core.settings.AppSettings;
import com.zallevan.fridgenotes.domain.repository.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PushTokenManagerImpl_Factory implements Factory<PushTokenManagerImpl> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<AppSettings> appSettingsProvider;

  private PushTokenManagerImpl_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider, Provider<AppSettings> appSettingsProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.appSettingsProvider = appSettingsProvider;
  }

  @Override
  public PushTokenManagerImpl get() {
    // The providers are read left to right in constructor order, so a provider that throws stops
    // the build before the later ones are read.
    return newInstance(userRepositoryProvider.get(), sessionManagerProvider.get(),
        appSettingsProvider.get());
  }

  public static PushTokenManagerImpl_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider, Provider<AppSettings> appSettingsProvider) {
    return new PushTokenManagerImpl_Factory(userRepositoryProvider, sessionManagerProvider,
        appSettingsProvider);
  }

  /**
   * Lets a caller that already holds all three values build an instance without going through
   * providers.
   */
  public static PushTokenManagerImpl newInstance(UserRepository userRepository,
      SessionManager sessionManager, AppSettings appSettings) {
    return new PushTokenManagerImpl(userRepository, sessionManager, appSettings);
  }
}
