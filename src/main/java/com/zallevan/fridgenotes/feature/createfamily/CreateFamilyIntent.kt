/*
 * Lists the inputs the create-family flow accepts: field and colour edits, preset or uploaded
 * images, image removal, submitting and dismissing an error.
 */
package com.zallevan.fridgenotes.feature.createfamily

/**
 * User interactions for the create flow.
 */
sealed interface CreateFamilyIntent {
    data class NameChanged(val name: String) : CreateFamilyIntent
    data class DescriptionChanged(val description: String) : CreateFamilyIntent
    data class MagnetColorChanged(val colorKey: String) : CreateFamilyIntent
    data class PresetAvatarPicked(val url: String) : CreateFamilyIntent
    data class PresetBannerPicked(val url: String) : CreateFamilyIntent

    /**
     * Uploaded images arrive as raw bytes, and a data class compares an array property by
     * reference, not by its contents.
     */
    data class AvatarPicked(val bytes: ByteArray) : CreateFamilyIntent
    data object AvatarRemoved : CreateFamilyIntent
    data class BannerPicked(val bytes: ByteArray) : CreateFamilyIntent
    data object BannerRemoved : CreateFamilyIntent

    data object Submit : CreateFamilyIntent
    data object DismissError : CreateFamilyIntent
}
