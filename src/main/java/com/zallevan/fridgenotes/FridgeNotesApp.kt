package com.zallevan.fridgenotes

import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import coil.ImageLoader
import coil.ImageLoaderFactory
import com.zallevan.fridgenotes.core.ui.PresetImageInterceptor
import com.zallevan.fridgenotes.feature.widget.FridgeNotesWidgetEntryPoint
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject

@HiltAndroidApp
class FridgeNotesApp : Hilt_FridgeNotesApp(), Configuration.Provider, ImageLoaderFactory {

    @Inject
    lateinit var workerFactory: HiltWorkerFactory

    // WorkManager starts on demand from this configuration, so its workers get their dependencies
    // from Hilt.
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setWorkerFactory(workerFactory)
            .build()

    override fun onCreate() {
        super.onCreate()
        EntryPointAccessors.fromApplication(this, FridgeNotesWidgetEntryPoint::class.java)
            .syncScheduler()
            .schedulePeriodicSync()
    }

    // Preset picture URLs resolve to the app's own drawables before any network fetch.
    override fun newImageLoader(): ImageLoader = ImageLoader.Builder(this)
        .components { add(PresetImageInterceptor()) }
        .build()
}
