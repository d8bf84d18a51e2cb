/*
 * Builds SyncSchedulerImpl objects from a Context. create() stores a Context provider, and each
 * get() reads it and passes the value to newInstance, which runs the constructor.
 */
package com.zallevan.fridgenotes.core.sync;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SyncSchedulerImpl_Factory implements Factory<SyncSchedulerImpl> {
  private final Provider<Context> contextProvider;

  private SyncSchedulerImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SyncSchedulerImpl get() {
    // The Context is fetched per call, so every get() returns a new SyncSchedulerImpl.
    return newInstance(contextProvider.get());
  }

  public static SyncSchedulerImpl_Factory create(Provider<Context> contextProvider) {
    return new SyncSchedulerImpl_Factory(contextProvider);
  }

  public static SyncSchedulerImpl newInstance(Context context) {
    return new SyncSchedulerImpl(context);
  }
}
