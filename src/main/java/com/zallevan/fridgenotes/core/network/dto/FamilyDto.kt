package com.zallevan.fridgenotes.core.network.dto

import kotlinx.serialization.Serializable

/**
 * Fields without defaults are required when decoding; timestamps stay as unparsed strings.
 */
@Serializable data class FamilyDto(
    val id: String, val name: String, val description: String? = null,
    val profilePictureUrl: String? = null, val bannerUrl: String? = null,
    val joinCode: String, val ownerId: String,
    val lastActivityAt: String? = null, val createdAt: String,
    val color: String? = null,
)
