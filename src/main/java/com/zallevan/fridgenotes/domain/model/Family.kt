package com.zallevan.fridgenotes.domain.model

/**
 * A family within the app. [lastActivityAt] defaults to [createdAt].
 */
data class Family(
    val id: String,
    val name: String,
    val profilePictureUrl: String? = null,
    val joinCode: String,
    val ownerId: String,
    val createdAt: String,
    val lastActivityAt: String = createdAt,
    val description: String? = null,
    val bannerUrl: String? = null,
    val color: String? = null,
)
