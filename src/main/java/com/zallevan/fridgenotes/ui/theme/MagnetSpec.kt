package com.zallevan.fridgenotes.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Color spec for magnet and user color picking.
 * Each entry includes a fill color and a darker border variant.
 */
data class MagnetSpec(
    val key: String,
    val name: String,
    val color: Color,
    val borderColor: Color
)
