/*
 * Lets Hilt's WorkManager support create WidgetRefreshWorker when it is given a Context and
 * WorkerParameters at runtime.
 */
package com.zallevan.fridgenotes.feature.widget;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface WidgetRefreshWorker_AssistedFactory extends WorkerAssistedFactory<WidgetRefreshWorker> {
}
