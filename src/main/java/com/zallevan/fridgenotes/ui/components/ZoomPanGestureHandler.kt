package com.zallevan.fridgenotes.ui.components

import android.graphics.Bitmap

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

// Pinch zoom is clamped to 1x..5x; panning is kept within the scaled image bounds.
internal suspend fun PointerInputScope.cropPointerHandler(
    fitScale: Float,
    bitmap: Bitmap,
    cropWidthPx: Float,
    cropHeightPx: Float,
    zoom: Float,
    offset: Offset,
    onZoomChange: (Float) -> Unit,
    onOffsetChange: (Offset) -> Unit,
) {
    // Seeded from the values at the start of the pointerInput block, then carried across gestures
    // here, because the block is not restarted when zoom or offset change.
    var userZoom = zoom
    var panOffset = offset
        detectTransformGestures { _, pan, zoomChange, _ ->
            val newZoom = (userZoom * zoomChange).coerceIn(1f, 5f)
            userZoom = newZoom
            onZoomChange(newZoom)

            val renderScale = fitScale * newZoom
            val imageW = bitmap.width * renderScale
            val imageH = bitmap.height * renderScale

            // The pan limit is half the overflow of the scaled image past the viewport: 1000px
            // shown in 800px allows ±100px, and the limit is 0 when the image fits.
            val maxPanX = maxOf(0f, (imageW - cropWidthPx) / 2f)
            val maxPanY = maxOf(0f, (imageH - cropHeightPx) / 2f)

            // Clamped against the new zoom, so zooming out pulls the pan back inside.
            val newPanX = (panOffset.x + pan.x).coerceIn(-maxPanX, maxPanX)
            val newPanY = (panOffset.y + pan.y).coerceIn(-maxPanY, maxPanY)

            panOffset = Offset(newPanX, newPanY)
            onOffsetChange(panOffset)
        }
}
