package com.zallevan.fridgenotes.core.network.dto

import kotlinx.serialization.Serializable

/** A nickname given to another user. */
@Serializable
data class NicknameDto(
    val targetUserId: String,
    val nickname: String,
)
