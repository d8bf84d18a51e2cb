package com.zallevan.fridgenotes.feature.editfamily

import androidx.compose.runtime.Composable

// Sample content rendering the edit screen with fixed state and no-op callbacks.
internal val editFamilyScreenSample: @Composable () -> Unit = {
    EditFamilyScreen(
        EditFamilyUiState(
            familyId = "1",
            originalName = "Home Kitchen",
            name = "🏠 Home Kitchen",
            description = "Rules: Clean after cooking",
            selectedMagnetKey = "sage",
            isLoading = false,
        ),
        {},
        {},
        {},
        {},
        {},
    )
}
