/*
 * Builds IntroViewModel instances from an AppSettings provider. create stores the provider, and
 * each get resolves it anew and passes the value to newInstance, which calls the constructor.
 */
package com.zallevan.fridgenotes.feature.intro;

import com.zallevan.fridgenotes.core.settings.AppSettings;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class IntroViewModel_Factory implements Factory<IntroViewModel> {
  private final Provider<AppSettings> appSettingsProvider;

  private IntroViewModel_Factory(Provider<AppSettings> appSettingsProvider) {
    this.appSettingsProvider = appSettingsProvider;
  }

  @Override
  public IntroViewModel get() {
    return newInstance(appSettingsProvider.get());
  }

  public static IntroViewModel_Factory create(Provider<AppSettings> appSettingsProvider) {
    return new IntroViewModel_Factory(appSettingsProvider);
  }

  /**
   * Usable directly when an AppSettings instance is already at hand.
   */
  public static IntroViewModel newInstance(AppSettings appSettings) {
    return new IntroViewModel(appSettings);
  }
}
