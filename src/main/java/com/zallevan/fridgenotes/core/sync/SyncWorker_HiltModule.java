/*
 * Adds SyncWorker_AssistedFactory to a Dagger map of worker factories, keyed by SyncWorker's fully
 * qualified class name as a string.
 */
package com.zallevan.fridgenotes.core.sync;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface SyncWorker_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.zallevan.fridgenotes.core.sync.SyncWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(SyncWorker_AssistedFactory factory);
}
