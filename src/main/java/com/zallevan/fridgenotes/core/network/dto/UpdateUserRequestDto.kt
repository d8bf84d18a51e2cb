/*
 * Serializable request body for updating a user; every profile field is optional and defaults to
 * null.
 */
package com.zallevan.fridgenotes.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class UpdateUserRequestDto(
    val name: String? = null,
    val profilePictureUrl: String? = null,
    val languagePreference: String? = null,
    val color: String? = null,
)
