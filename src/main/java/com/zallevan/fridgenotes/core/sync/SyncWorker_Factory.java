/*
 * Builds SyncWorker objects. The caller supplies the Context and WorkerParameters at build time,
 * and the SyncEngine comes from a stored provider. The class does not implement Factory, because
 * its get() needs those two run-time arguments.
 */
package com.zallevan.fridgenotes.core.sync;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.Provider;

public final class SyncWorker_Factory {
  private final Provider<SyncEngine> syncEngineProvider;

  private SyncWorker_Factory(Provider<SyncEngine> syncEngineProvider) {
    this.syncEngineProvider = syncEngineProvider;
  }

  public SyncWorker get(Context context, WorkerParameters workerParams) {
    return newInstance(context, workerParams, syncEngineProvider.get());
  }

  public static SyncWorker_Factory create(Provider<SyncEngine> syncEngineProvider) {
    return new SyncWorker_Factory(syncEngineProvider);
  }

  public static SyncWorker newInstance(Context context, WorkerParameters workerParams,
      SyncEngine syncEngine) {
    return new SyncWorker(context, workerParams, syncEngine);
  }
}
