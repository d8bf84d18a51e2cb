/*
 * Serializable request body for a push token, whose field is nullable so the request can carry
 * null.
 */
package com.zallevan.fridgenotes.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class UpdatePushTokenRequestDto(
    val pushToken: String?,
)
