/*
 * Models a user record for kotlinx.serialization; the four nullable fields default to null, so
 * input may leave them out.
 */
package com.zallevan.fridgenotes.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class UserDto(
    val id: String,
    val phoneNumber: String,
    val name: String,
    val displayName: String,
    val profilePictureUrl: String? = null,
    val languagePreference: String? = null,
    val color: String? = null,
    val createdAt: String,
)
