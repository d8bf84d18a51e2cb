package com.zallevan.fridgenotes.domain.model

/**
 * An authenticated session: an access token, whether this account is new,
 * and the authenticated user.
 */
data class AuthSession(
    val accessToken: String,
    val isNewUser: Boolean,
    val user: User,
)
