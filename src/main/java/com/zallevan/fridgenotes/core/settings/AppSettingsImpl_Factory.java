/*
 * Builds AppSettingsImpl objects from a Context. create() stores a Context provider, and each
 * get() reads it and calls newInstance, which runs the constructor.
 */
package com.zallevan.fridgenotes.core.settings;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AppSettingsImpl_Factory implements Factory<AppSettingsImpl> {
  private final Provider<Context> contextProvider;

  private AppSettingsImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppSettingsImpl get() {
    // The Context is fetched on each call, so each get() returns a distinct AppSettingsImpl.
    return newInstance(contextProvider.get());
  }

  public static AppSettingsImpl_Factory create(Provider<Context> contextProvider) {
    return new AppSettingsImpl_Factory(contextProvider);
  }

  public static AppSettingsImpl newInstance(Context context) {
    return new AppSettingsImpl(context);
  }
}
