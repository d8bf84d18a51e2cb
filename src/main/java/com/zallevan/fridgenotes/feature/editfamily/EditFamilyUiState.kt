/*
 * Holds the immutable screen state for editing a family, keeping original name and description
 * beside the edited values, plus removal flags for the avatar and banner images.
 */
package com.zallevan.fridgenotes.feature.editfamily

/**
 * A default instance starts with isLoading true.
 */
data class EditFamilyUiState(
    val familyId: String = "",
    val originalName: String = "",
    val name: String = "",
    val originalDescription: String? = null,
    val description: String = "",
    val selectedMagnetKey: String = "yolk",
    val currentAvatarUrl: String? = null,
    val avatarData: Any? = null,
    val isAvatarRemoved: Boolean = false,
    val currentBannerUrl: String? = null,
    val bannerData: Any? = null,
    val isBannerRemoved: Boolean = false,
    val isLoading: Boolean = true,
    val isSaving: Boolean = false,
    val error: String? = null
) {
    /**
     * True only when avatarData has usable content: a non-blank string other than the literal
     * "null", a non-empty byte array, or another object whose toString passes that string test.
     */
    val hasAvatar: Boolean
        get() = when (val data = avatarData) {
            null -> false
            is String -> data.isNotBlank() && data != "null"
            is ByteArray -> data.isNotEmpty()
            else -> data.toString().isNotBlank() && data.toString() != "null"
        }

    /**
     * Applies the same rules as hasAvatar to bannerData.
     */
    val hasBanner: Boolean
        get() = when (val data = bannerData) {
            null -> false
            is String -> data.isNotBlank() && data != "null"
            is ByteArray -> data.isNotEmpty()
            else -> data.toString().isNotBlank() && data.toString() != "null"
        }
}
