/*
 * A user's profile: id, phone number, names, and optional picture, language and color.
 */
package com.zallevan.fridgenotes.domain.model

data class User(
    val id: String,
    val phoneNumber: String,
    val name: String,
    val displayName: String,
    val profilePictureUrl: String? = null,
    val createdAt: String,
    val languagePreference: String? = null,
    val color: String? = null,
)
