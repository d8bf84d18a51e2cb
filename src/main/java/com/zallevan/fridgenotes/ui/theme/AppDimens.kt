/*
 * Holds the shared border widths, corner radii and minimum touch-target size as Compose Dp values
 * in one object.
 */
package com.zallevan.fridgenotes.ui.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Shared dimension constants.
 */
object AppDimens {
    // Border widths
    val cardboardBorderWidth = 1.5.dp
    val ThinBorderWidth = 1.0.dp
    val ThickBorderWidth = 2.0.dp

    // Corner radii
    val cardCornerRadius = 16.0.dp
    val chipCornerRadius = 12.0.dp
    val inputCornerRadius = 24.0.dp
    /**
     * Same 24 dp as inputCornerRadius, so dialogs and inputs round equally.
     */
    val DialogCornerRadius = 24.0.dp
    val buttonCornerRadius = 14.0.dp
    val smallCornerRadius = 8.0.dp

    // Touch targets
    val minTouchTarget = 48.0.dp
}
