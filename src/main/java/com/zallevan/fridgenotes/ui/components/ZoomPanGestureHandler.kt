package com.zallevan.fridgenotes.ui.components

import android.graphics.Bitmap

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

// Pinch zoom is clamped to 1x..5x; panning is kept within the scaled image bounds.
internal class ZoomPanGestureHandler(
    private val minScale: Float,
    private val bitmap: Bitmap,
    private val vpWidth: Float,
    private val vpHeight: Float,
    private val userZoom: MutableFloatState,
    private val panOffset: MutableState<Offset>,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTransformGestures { _, pan, zoom, _ ->
            val newZoom = (userZoom.floatValue * zoom).coerceIn(1f, 5f)
            userZoom.floatValue = newZoom

            val renderScale = minScale * newZoom
            val imageW = bitmap.width * renderScale
            val imageH = bitmap.height * renderScale

            // The pan limit is half the overflow of the scaled image past the viewport: 1000px
            // shown in 800px allows ±100px, and the limit is 0 when the image fits.
            val maxPanX = maxOf(0f, (imageW - vpWidth) / 2f)
            val maxPanY = maxOf(0f, (imageH - vpHeight) / 2f)

            // Clamped against the new zoom, so zooming out pulls the pan back inside.
            val newPanX = (panOffset.value.x + pan.x).coerceIn(-maxPanX, maxPanX)
            val newPanY = (panOffset.value.y + pan.y).coerceIn(-maxPanY, maxPanY)

            panOffset.value = Offset(newPanX, newPanY)
        }
    }
}
