package com.zallevan.fridgenotes.ui.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Private, so only code in this file can build or read it.
 */
private data class SyncPillVisuals(
    val backgroundColor: Color,
    val borderColor: Color,
    val contentColor: Color,
    val icon: ImageVector,
    val text: String
)
