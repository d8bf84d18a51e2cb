package com.zallevan.fridgenotes.core.network.dto

import com.zallevan.fridgenotes.domain.model.Family

/**
 * Blank or literal "null" image URLs map to null; a missing lastActivityAt falls back to
 * createdAt.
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
