/*
 * Lists the user actions the profile screen sends: loading, editing the name, picture and colour,
 * saving, logging out, opening settings and dismissing an error.
 */
package com.zallevan.fridgenotes.feature.profile

sealed interface ProfileIntent {
    data object LoadProfile : ProfileIntent
    data class NameChanged(val name: String) : ProfileIntent
    data class PictureUrlChanged(val url: String) : ProfileIntent
    data class SelectPresetPicture(val url: String) : ProfileIntent
    /**
     * Data class equality compares this ByteArray by reference, so two uploads with identical
     * bytes are not equal.
     */
    data class UploadPicture(val bytes: ByteArray) : ProfileIntent
    data object RemovePicture : ProfileIntent
    data object SaveProfileClicked : ProfileIntent
    data object LogoutClicked : ProfileIntent
    data object SettingsClicked : ProfileIntent
    data class ColorChanged(val colorKey: String) : ProfileIntent
    data object DismissError : ProfileIntent
}
