/*
 * Serializable payload with a required name; description, picture URL and color are optional and
 * default to null.
 */
package com.zallevan.fridgenotes.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class CreateFamilyRequestDto(
    val name: String,
    val description: String? = null,
    val profilePictureUrl: String? = null,
    val color: String? = null,
)
