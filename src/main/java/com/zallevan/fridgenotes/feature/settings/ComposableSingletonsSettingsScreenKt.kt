/*
 * Wraps settings-screen pieces as LazyItemScope extension composables, so a lazy list can emit
 * them directly as items.
 */
package com.zallevan.fridgenotes.feature.settings

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyItemScope.aboutSectionItem() {
    AboutSection()
}

@Composable
internal fun LazyItemScope.spacerItem() {
    // Adds a fixed 16 dp vertical gap between neighbouring list items.
    Spacer(Modifier.height(16.dp))
}
