/*
 * Serializable request body that carries a member's new role, expressed as a RoleDto value.
 */
package com.zallevan.fridgenotes.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class UpdateMemberRoleRequestDto(
    val role: RoleDto,
)
