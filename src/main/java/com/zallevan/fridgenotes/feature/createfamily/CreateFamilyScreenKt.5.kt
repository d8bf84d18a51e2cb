package com.zallevan.fridgenotes.feature.createfamily

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.zallevan.fridgenotes.ui.theme.FridgeNotesTheme

/**
 * The 0xFF leading byte is the alpha channel, so the preview background is fully opaque.
 */
@Preview(name = "Dark — with widgets", showBackground = true, backgroundColor = 0xFF080E20)
@Composable
fun CreateFamilyScreenDarkPreview() {
    // Dark theme is forced here so this preview matches its name.
    FridgeNotesTheme(darkTheme = true) {
        // The state is fixed and every callback is a no-op, so typing or tapping in interactive
        // preview never changes what is shown.
        CreateFamilyScreen(
            state = CreateFamilyUiState(
                name = "Studio Kitchen",
                description = "Coffee beans, cold brew, and oat milk",
                selectedColor = "sky",
            ),
            onNameChange = {},
            onDescriptionChange = {},
            onColorChange = {},
            onPhotoSelected = {},
            onClearImage = {},
            onImageSelected = {},
            onDismiss = {},
            onConfirm = {},
            onBack = {},
        )
    }
}

// Screen content shown by the banner preview, with no-op callbacks.
@Composable
private fun CreateFamilyScreenWithBannerPreviewContent(state: CreateFamilyUiState) {
    CreateFamilyScreen(
        state = state,
        onNameChange = {},
        onDescriptionChange = {},
        onColorChange = {},
        onPhotoSelected = {},
        onClearImage = {},
        onImageSelected = {},
        onDismiss = {},
        onConfirm = {},
        onBack = {},
    )
}
