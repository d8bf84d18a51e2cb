/*
 * Builds MainViewModel instances from three providers. create stores the SessionManager,
 * AppSettings and PushTokenManager providers, and each get call resolves all three and passes them
 * to newInstance, which calls the constructor in that argument order.
 */
package com.zallevan.fridgenotes;

import com.zallevan.fridgenotes.core.push.PushTokenManager;
import com.zallevan.fridgenotes.core.session.SessionManager;
import com.zallevan.fridgenotes.core.settings.AppSettings;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<AppSettings> appSettingsProvider;

  private final Provider<PushTokenManager> pushTokenManagerProvider;

  private MainViewModel_Factory(Provider<SessionManager> sessionManagerProvider,
      Provider<AppSettings> appSettingsProvider,
      Provider<PushTokenManager> pushTokenManagerProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.pushTokenManagerProvider = pushTokenManagerProvider;
  }

  @Override
  public MainViewModel get() {
    // Returns a new MainViewModel on every call; whether its dependencies are shared depends on
    // how their providers are scoped.
    return newInstance(sessionManagerProvider.get(), appSettingsProvider.get(), pushTokenManagerProvider.get());
  }

  public static MainViewModel_Factory create(Provider<SessionManager> sessionManagerProvider,
      Provider<AppSettings> appSettingsProvider,
      Provider<PushTokenManager> pushTokenManagerProvider) {
    return new MainViewModel_Factory(sessionManagerProvider, appSettingsProvider, pushTokenManagerProvider);
  }

  /**
   * Static, so a caller that already holds resolved dependencies can build the view model without
   * a factory instance.
   */
  public static MainViewModel newInstance(SessionManager sessionManager, AppSettings appSettings,
      PushTokenManager pushTokenManager) {
    return new MainViewModel(sessionManager, appSettings, pushTokenManager);
  }
}
