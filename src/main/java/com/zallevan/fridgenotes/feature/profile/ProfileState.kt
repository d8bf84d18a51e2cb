/*
 * Immutable UI state for the profile screen: the loaded user, the editable form inputs, progress
 * flags and one-off error or success messages.
 */
package com.zallevan.fridgenotes.feature.profile

import com.zallevan.fridgenotes.core.ui.UiText
import com.zallevan.fridgenotes.domain.model.User

/**
 * Every field has a default, so ProfileState() is the idle starting state with no user loaded.
 */
data class ProfileState(
    val user: User? = null,
    val nameInput: String = "",
    val profilePictureUrlInput: String = "",
    val selectedColorKey: String = "yolk",
    val isLoading: Boolean = false,
    val isSaving: Boolean = false,
    val error: UiText? = null,
    val successMessage: UiText? = null,
)
