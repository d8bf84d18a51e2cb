/*
 * Declares SyncWorker's WorkerAssistedFactory as a Dagger assisted factory that adds no methods.
 */
package com.zallevan.fridgenotes.core.sync;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface SyncWorker_AssistedFactory extends WorkerAssistedFactory<SyncWorker> {
}
