/*
 * Holds two prebuilt Glance composable lambdas as static fields. One fills a column with a small
 * bold label, a 4dp gap and a setup prompt. The other is a single line of text. Their colours come
 * from the public InkColor and InkSoftColor in FridgeNotesWidget.kt.
 */
package com.zallevan.fridgenotes.feature.widget

import androidx.compose.runtime.Composable
import androidx.glance.GlanceModifier
import androidx.glance.layout.ColumnScope
import androidx.glance.layout.Spacer
import androidx.glance.layout.height
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal object ComposableSingletonsFridgeNotesWidget {

    // Shown while the widget has no family list configured.
    @JvmField
    val notConfiguredContent: @Composable (ColumnScope.() -> Unit) = {
        Text("FRIDGE NOTE", style = TextStyle(
            color = InkSoftColor,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold
        ))
        Spacer(modifier = GlanceModifier.height(4.dp))
        Text("Tap to configure family list", style = TextStyle(
            color = InkColor,
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium
        ))
    }

    // Shown when every item of the list is done.
    @JvmField
    val allCheckedOffContent: @Composable (() -> Unit) = {
        Text("All items checked off! 🎉", style = TextStyle(
            color = InkSoftColor,
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium
        ))
    }
}
