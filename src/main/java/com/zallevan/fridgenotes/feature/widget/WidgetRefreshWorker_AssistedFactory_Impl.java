/*
 * Implements the worker's assisted factory by forwarding the runtime context and worker parameters
 * to WidgetRefreshWorker_Factory, which adds the injected SyncEngine. Both static methods wrap a
 * new instance in an InstanceFactory. They differ only in whether the returned Provider is the
 * javax.inject type or Dagger's own.
 */
package com.zallevan.fridgenotes.feature.widget;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class WidgetRefreshWorker_AssistedFactory_Impl implements WidgetRefreshWorker_AssistedFactory {
  private final WidgetRefreshWorker_Factory delegateFactory;

  WidgetRefreshWorker_AssistedFactory_Impl(WidgetRefreshWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public WidgetRefreshWorker create(Context appContext, WorkerParameters workerParams) {
    // Builds a new worker on each call, and the delegate resolves SyncEngine again each time.
    return delegateFactory.get(appContext, workerParams);
  }

  public static Provider<WidgetRefreshWorker_AssistedFactory> create(
      WidgetRefreshWorker_Factory delegateFactory) {
    return InstanceFactory.create(new WidgetRefreshWorker_AssistedFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<WidgetRefreshWorker_AssistedFactory> createFactoryProvider(
      WidgetRefreshWorker_Factory delegateFactory) {
    return InstanceFactory.create(new WidgetRefreshWorker_AssistedFactory_Impl(delegateFactory));
  }
}
