/*
 * Adds WidgetRefreshWorker's assisted factory to a map of worker factories, keyed by the worker's
 * fully qualified class name. Any lookup must use exactly that string.
 */
package com.zallevan.fridgenotes.feature.widget;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface WidgetRefreshWorker_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.zallevan.fridgenotes.feature.widget.WidgetRefreshWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(
      WidgetRefreshWorker_AssistedFactory factory);
}
