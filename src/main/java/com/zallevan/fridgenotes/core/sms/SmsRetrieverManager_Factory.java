/*
 * Builds SmsRetrieverManager objects from a Context. create() stores a Context provider, and each
 * get() reads it and passes the value to newInstance, which runs the constructor.
 */
package com.zallevan.fridgenotes.core.sms;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SmsRetrieverManager_Factory implements Factory<SmsRetrieverManager> {
  private final Provider<Context> contextProvider;

  private SmsRetrieverManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SmsRetrieverManager get() {
    // Nothing is cached here, so each get() yields a new SmsRetrieverManager.
    return newInstance(contextProvider.get());
  }

  public static SmsRetrieverManager_Factory create(Provider<Context> contextProvider) {
    return new SmsRetrieverManager_Factory(contextProvider);
  }

  public static SmsRetrieverManager newInstance(Context context) {
    return new SmsRetrieverManager(context);
  }
}
