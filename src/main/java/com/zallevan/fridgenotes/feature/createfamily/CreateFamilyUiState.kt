/*
 * Immutable state of the create-fridge form; avatarData and bannerData hold picked bytes or a
 * preset URL.
 */
package com.zallevan.fridgenotes.feature.createfamily

data class CreateFamilyUiState(
    val name: String = "",
    val description: String = "",
    val selectedMagnetKey: String = "sage",
    val avatarData: Any? = null,
    val bannerData: Any? = null,
    val isLoading: Boolean = false,
    val error: String? = null,
)
