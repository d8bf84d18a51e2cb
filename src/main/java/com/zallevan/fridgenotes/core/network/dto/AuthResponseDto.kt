/*
 * Serializable payload pairing an access token with a user; isNewUser defaults to false when
 * omitted.
 */
package com.zallevan.fridgenotes.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class AuthResponseDto(
    val accessToken: String,
    val isNewUser: Boolean = false,
    val user: UserDto,
)
