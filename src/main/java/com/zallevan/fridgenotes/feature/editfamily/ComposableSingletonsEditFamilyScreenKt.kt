package com.zallevan.fridgenotes.feature.editfamily

import androidx.compose.runtime.Composable

// Sample content rendering the edit screen with fixed state and no-op callbacks.
internal val editFamilyScreenSample: @Composable () -> Unit = {
    EditFamilyScreen(
        EditFamilyUiState(
            initialId = "1",
            fridgeName = "Home Kitchen",
            title = "🏠 Home Kitchen",
            description = "Rules: Clean after cooking",
            magnetColorKey = "sage",
            isLoading = false,
        ),
        {},
        {},
        {},
        {},
        {},
    )
}
