/*
 * Works out zoom and pan limits and the final crop rectangle for an image seen through a viewport
 * centred on a canvas. Scale means canvas units per image pixel. calculateCropRect turns the
 * current scale and pan into a CropCalculation.
 */
package com.zallevan.fridgenotes.ui.components

import kotlin.math.max
import kotlin.math.roundToInt

object CropMath {
    fun calculateMinScale(
        imageWidth: Float,
        imageHeight: Float,
        viewportWidth: Float,
        viewportHeight: Float
    ): Float {
        // A zero or negative image size would divide by zero, so scale 1 is returned. Example: a
        // 2000x1000 image in a 500x500 viewport gives max(0.25, 0.5) = 0.5.
        if (imageWidth <= 0f || imageHeight <= 0f) return 1f
        // Smallest scale at which the image still covers the whole viewport
        return max(viewportWidth / imageWidth, viewportHeight / imageHeight)
    }

    fun calculateMaxPan(
        imageDimension: Float,
        effectiveScale: Float,
        viewportDimension: Float
    ): Float {
        // Example: an image 2000 px wide at scale 0.5 in a 500-wide viewport gives (1000 - 500) /
        // 2 = 250 either way from centre. An image narrower than the viewport gets 0, so it cannot
        // be panned.
        return maxOf(0f, (imageDimension * effectiveScale - viewportDimension) / 2f)
    }

    // Maps the centered viewport back into image pixel coordinates, clamped to the image bounds
    fun calculateCropRect(
        canvasWidth: Float,
        canvasHeight: Float,
        viewportWidth: Float,
        viewportHeight: Float,
        imageWidth: Float,
        imageHeight: Float,
        effectiveScale: Float,
        panOffsetX: Float,
        panOffsetY: Float
    ): CropCalculation {
        // Example: on a 600x600 canvas with a 500x500 viewport, a 2000x1000 image at scale 0.5 and
        // no pan has its top left at (-200, 50). The viewport's top left is (50, 50), giving crop
        // (500, 0, 1000, 1000).
        val imageTopLeftX = (canvasWidth / 2f) + panOffsetX - (imageWidth * effectiveScale / 2f)
        val imageTopLeftY = (canvasHeight / 2f) + panOffsetY - (imageHeight * effectiveScale / 2f)

        val viewportTopLeftX = (canvasWidth - viewportWidth) / 2f
        val viewportTopLeftY = (canvasHeight - viewportHeight) / 2f

        val unclampedCropX = ((viewportTopLeftX - imageTopLeftX) / effectiveScale).roundToInt()
        val cropX = unclampedCropX.coerceIn(0, maxOf(0, imageWidth.toInt() - 1))

        val unclampedCropY = ((viewportTopLeftY - imageTopLeftY) / effectiveScale).roundToInt()
        val cropY = unclampedCropY.coerceIn(0, maxOf(0, imageHeight.toInt() - 1))

        val unclampedCropWidth = (viewportWidth / effectiveScale).roundToInt()
        // Width and height are capped to what lies right of and below the clamped origin, so the
        // rectangle stays inside the image.
        val cropWidth = unclampedCropWidth.coerceIn(1, imageWidth.toInt() - cropX)

        val unclampedCropHeight = (viewportHeight / effectiveScale).roundToInt()
        val cropHeight = unclampedCropHeight.coerceIn(1, imageHeight.toInt() - cropY)

        return CropCalculation(cropX, cropY, cropWidth, cropHeight)
    }
}
