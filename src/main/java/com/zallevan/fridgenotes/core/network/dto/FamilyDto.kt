/*
 * Defines the serializable family record and maps it onto the domain Family.
 */
package com.zallevan.fridgenotes.core.network.dto

import com.zallevan.fridgenotes.domain.model.Family
import kotlinx.serialization.Serializable

/**
 * Nullable fields default to null, so decoding accepts input where they are missing.
 */
@Serializable data class FamilyDto(
    val id: String, val name: String, val description: String? = null,
    val profilePictureUrl: String? = null, val bannerUrl: String? = null,
    val joinCode: String, val ownerId: String,
    val lastActivityAt: String? = null, val createdAt: String,
    val color: String? = null,
)

/**
 * Image URLs that are blank or the literal text "null" become null, and a missing lastActivityAt
 * falls back to createdAt.
 */
fun FamilyDto.toDomain(): Family = Family(
    id                = id,
    name              = name,
    profilePictureUrl = profilePictureUrl?.takeIf { it.isNotBlank() && it != "null" },
    bannerUrl         = bannerUrl?.takeIf { it.isNotBlank() && it != "null" },
    joinCode          = joinCode,
    ownerId           = ownerId,
    createdAt         = createdAt,
    lastActivityAt    = lastActivityAt ?: createdAt,
    description       = description,
    color             = color,
)
