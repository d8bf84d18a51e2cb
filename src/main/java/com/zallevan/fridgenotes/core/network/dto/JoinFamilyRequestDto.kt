package com.zallevan.fridgenotes.core.network.dto

import kotlinx.serialization.Serializable

/** Request body for joining a family with a join code. */
@Serializable
data class JoinFamilyRequestDto(val joinCode: String)
