package com.zallevan.fridgenotes.core.network.dto

import kotlinx.serialization.Serializable

/** One member of a family. */
@Serializable
data class MembershipDto(
    val familyId: String,
    val user: UserDto,
    val role: RoleDto,
    val joinedAt: String,
)
