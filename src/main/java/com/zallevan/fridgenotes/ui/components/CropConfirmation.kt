/*
 * Turns a confirmed crop region into compressed bytes, with size limits chosen by the banner flag,
 * then reports either the bytes or a dismissal.
 */
package com.zallevan.fridgenotes.ui.components

import android.graphics.Bitmap

// Crops and compresses the selected region, then hands the bytes back;
// dismisses instead when compression yields nothing.
internal class CropConfirmation(
    private val isBanner: Boolean,
    private val current: Bitmap,
    private val crop: CropCalculation,
    private val onCropConfirmed: (ByteArray) -> Unit,
    private val onDismiss: () -> Unit,
) {
    suspend operator fun invoke() {
        // Banners are capped at 1600x700; other images at 512x512.
        val maxW = if (isBanner) 1600 else 512
        val maxH = if (isBanner) 700 else 512
        val bytes =
            ImageCropUtils.cropAndCompress(
                current,
                crop.cropX,
                crop.cropY,
                crop.cropWidth,
                crop.cropHeight,
                maxW,
                maxH,
                85,
            )
        // The source bitmap is recycled whatever the outcome, so callers must not draw or reuse it
        // afterwards.
        current.recycle()
        if (bytes != null) onCropConfirmed(bytes) else onDismiss()
    }
}
