/*
 * Packs four crop measurements, in bitmap pixels, into a CropCalculation and hands it to the
 * stored callback when invoked.
 */
package com.zallevan.fridgenotes.ui.components

internal class CropCalculationChange(
    private val onCropCalculationChanged: (CropCalculation) -> Unit,
    private val cropLeftInBitmap: Int,
    private val cropTopInBitmap: Int,
    private val cropWidthInBitmap: Int,
    private val cropHeightInBitmap: Int,
) {
    suspend operator fun invoke() {
        // The four values are passed by position in this order: left, top, width, height.
        onCropCalculationChanged(
            CropCalculation(cropLeftInBitmap, cropTopInBitmap, cropWidthInBitmap, cropHeightInBitmap),
        )
    }
}
