/*
 * Integer crop origin and size in source image pixels.
 */
package com.zallevan.fridgenotes.ui.components

data class CropCalculation(
    val cropX: Int,
    val cropY: Int,
    val cropWidth: Int,
    val cropHeight: Int
)
