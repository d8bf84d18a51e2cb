package com.zallevan.fridgenotes.core.ui

import androidx.core.content.ContextCompat
import coil.decode.DataSource
import coil.intercept.Interceptor
import coil.request.ImageResult
import coil.request.SuccessResult

/**
 * Coil custom interceptor that checks if a requested data URL/string resolves to a
 * local preset asset.
 */
class PresetImageInterceptor : Interceptor {
    override suspend fun intercept(chain: Interceptor.Chain): ImageResult {
        val request = chain.request
        val data = request.data
        var drawable: android.graphics.drawable.Drawable? = null

        // Only String data is checked. Any other data type goes straight to chain.proceed.
        if (data is String) {
            // Check if it belongs to a preset grouping space or prefix
            if (data.contains("/presets/v1/") || 
                data.contains("preset_") || 
                data.contains("avatar_") || 
                data.contains("badge_") || 
                data.contains("banner_")) {
                
                // Every catalog id starts with avatar_, badge_ or banner_, so the prefilter never
                // excludes an id. A string can still pass the filter and match nothing, which
                // leaves drawable null.
                PresetCatalog.findDrawableByUrl(data)?.let { resId ->
                    drawable = ContextCompat.getDrawable(request.context, resId)
                }
            }
        }

        // A null from getDrawable or the lookup falls through to the normal pipeline. A non-null
        // drawable ends the chain here, with no fetch or decode.
        return if (drawable != null) {
            // Found a local drawable, return it as a successful image result directly from memory
            SuccessResult(
                drawable = drawable!!,
                request = request,
                dataSource = DataSource.MEMORY
            )
        } else {
            // Fall back to the regular pipeline
            chain.proceed(request)
        }
    }
}
