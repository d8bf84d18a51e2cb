/*
 * Serializable request body for a nickname, which is nullable and becomes null when absent on
 * decoding.
 */
package com.zallevan.fridgenotes.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class SetNicknameRequestDto(val nickname: String? = null)
