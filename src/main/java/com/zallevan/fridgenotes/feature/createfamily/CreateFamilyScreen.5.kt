package com.zallevan.fridgenotes.feature.createfamily

import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.tooling.preview.Preview
import com.zallevan.fridgenotes.ui.theme.FridgeNotesTheme

// region - Previews
// ---------------------------------------------------------------------------

@Preview(name = "Empty - Light", showBackground = true, showSystemUi = true)
@Preview(name = "Empty - Dark", showBackground = true, showSystemUi = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun CreateFamilyScreenEmptyPreview() {
    // Interactive preview: the callbacks write back into the local state.
    var state by remember { mutableStateOf(CreateFamilyUiState()) }
    // Avatar and banner picks are no-ops here, so in this interactive preview only the remove
    // callbacks change the image fields, setting them to null.
    FridgeNotesTheme {
        CreateFamilyScreen(
            uiState          = state,
            onNameChange     = { state = state.copy(name = it) },
            onSubtitleChange = { state = state.copy(subtitle = it) },
            onColorChange    = { state = state.copy(color = it) },
            onAvatarPicked   = { },
            onAvatarRemoved  = { state = state.copy(avatarUrl = null) },
            onBannerPicked   = { },
            onBannerRemoved  = { state = state.copy(bannerUrl = null) },
            onCancel         = { },
            onCreate         = { },
        )
    }
}

@Preview(name = "Filled - Light", showBackground = true, showSystemUi = true)
@Preview(name = "Filled - Dark", showBackground = true, showSystemUi = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun CreateFamilyScreenFilledPreview() {
    // A plain val with no-op callbacks, so this preview is static: typing, picking a colour or
    // tapping never changes what is shown.
    val state = CreateFamilyUiState(
        name     = "Apartment 4B Fridge",
        subtitle = "Label your leftovers and keep the Brita full!",
        color    = "yolk",
    )
    FridgeNotesTheme {
        CreateFamilyScreen(
            uiState        = state,
            onNameChange   = {},
            onSubtitleChange = {},
            onColorChange  = {},
            onAvatarPicked = {},
            onAvatarRemoved = {},
            onBannerPicked = {},
            onBannerRemoved = {},
            onCancel       = {},
            onCreate       = {},
        )
    }
}

/**
 * Only a light variant exists for this case, unlike the two previews above.
 */
@Preview(name = "Banner - Light", showBackground = true, showSystemUi = true)
@Composable
fun CreateFamilyScreenWithBannerPreview() {
    // Both image URLs are set so the avatar and banner slots render in their filled state rather
    // than empty.
    val state = CreateFamilyUiState(
        name      = "Cabin Weekend",
        subtitle  = "Groceries for the mountain trip 🌲",
        color     = "plum",
        avatarUrl = "https://example.com/cabin_avatar.jpg",
        bannerUrl = "https://example.com/cabin_banner.jpg",
    )
    FridgeNotesTheme {
        CreateFamilyScreen(
            uiState         = state,
            onNameChange    = {},
            onSubtitleChange = {},
            onColorChange   = {},
            onAvatarPicked  = {},
            onAvatarRemoved = {},
            onBannerPicked  = {},
            onBannerRemoved = {},
            onCancel        = {},
            onCreate        = {},
        )
    }
}

// endregion
