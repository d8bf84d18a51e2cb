/*
 * User actions on the edit-family screen: text and magnet colour edits, banner and avatar picked
 * from a preset URL, raw bytes or removed, plus save and error dismissal.
 */
package com.zallevan.fridgenotes.feature.editfamily

sealed interface EditFamilyIntent {
    data class NameChanged(val name: String) : EditFamilyIntent
    /** The description text changed. */
    data class DescriptionChanged(val description: String) : EditFamilyIntent
    data class MagnetColorChanged(val colorKey: String) : EditFamilyIntent
    data class PresetBannerPicked(val url: String) : EditFamilyIntent
    /**
     * Data class equality on a ByteArray property compares array references, not contents.
     */
    data class BannerPicked(val bytes: ByteArray) : EditFamilyIntent
    data object BannerRemoved : EditFamilyIntent
    data class PresetAvatarPicked(val url: String) : EditFamilyIntent
    data class AvatarPicked(val bytes: ByteArray) : EditFamilyIntent
    data object AvatarRemoved : EditFamilyIntent
    data object Save : EditFamilyIntent
    data object DismissError : EditFamilyIntent
}
