/*
 * Constructs WidgetRefreshWorker from the two runtime arguments plus a SyncEngine that is taken
 * from the provider at call time, not when the factory is created.
 */
package com.zallevan.fridgenotes.feature.widget;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.zallevan.fridgenotes.core.sync.SyncEngine;

import dagger.internal.Provider;

public final class WidgetRefreshWorker_Factory {
  private final Provider<SyncEngine> syncEngineProvider;

  private WidgetRefreshWorker_Factory(Provider<SyncEngine> syncEngineProvider) {
    this.syncEngineProvider = syncEngineProvider;
  }

  /**
   * Called once for each worker that the assisted factory creates.
   */
  public WidgetRefreshWorker get(Context appContext, WorkerParameters workerParams) {
    return newInstance(appContext, workerParams, syncEngineProvider.get());
  }

  public static WidgetRefreshWorker_Factory create(Provider<SyncEngine> syncEngineProvider) {
    return new WidgetRefreshWorker_Factory(syncEngineProvider);
  }

  /**
   * Lets callers that already hold a SyncEngine build the worker without the provider.
   */
  public static WidgetRefreshWorker newInstance(Context appContext,
      WorkerParameters workerParams, SyncEngine syncEngine) {
    return new WidgetRefreshWorker(appContext, workerParams, syncEngine);
  }
}
