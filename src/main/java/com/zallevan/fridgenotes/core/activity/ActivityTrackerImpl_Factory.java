/*
 * Builds ActivityTrackerImpl objects. create() stores a Context provider, and each get() pulls a
 * Context from it and passes it to newInstance, which calls the constructor.
 */
package com.zallevan.fridgenotes.core.activity;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ActivityTrackerImpl_Factory implements Factory<ActivityTrackerImpl> {
  private final Provider<Context> contextProvider;

  private ActivityTrackerImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ActivityTrackerImpl get() {
    // The provider is read on each call rather than in create(), so every get() returns a new
    // ActivityTrackerImpl.
    return newInstance(contextProvider.get());
  }

  public static ActivityTrackerImpl_Factory create(Provider<Context> contextProvider) {
    return new ActivityTrackerImpl_Factory(contextProvider);
  }

  public static ActivityTrackerImpl newInstance(Context context) {
    return new ActivityTrackerImpl(context);
  }
}
