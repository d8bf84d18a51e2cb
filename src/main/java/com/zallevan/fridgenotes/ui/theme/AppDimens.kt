package com.zallevan.fridgenotes.ui.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Shared dimension constants.
 */
object AppDimens {
    // Border widths
    val CardboardBorderWidth = 1.5.dp
    val ThinBorderWidth = 1.0.dp
    val ThickBorderWidth = 2.0.dp

    // Corner radii
    val CardCornerRadius = 16.0.dp
    val ChipCornerRadius = 12.0.dp
    /**
     * Same 24dp as DialogCornerRadius, but kept separate so either can change on its own.
     */
    val InputCornerRadius = 24.0.dp
    val DialogCornerRadius = 24.0.dp
    val ButtonCornerRadius = 14.0.dp
    val SmallCornerRadius = 8.0.dp

    // Touch targets
    val MinTouchTarget = 48.0.dp
}
