/*
 * Converts memberships from network DTOs to domain models, and converts roles in both directions
 * between the DTO and domain enums.
 */
package com.zallevan.fridgenotes.data.repository

import com.zallevan.fridgenotes.core.network.dto.MembershipDto
import com.zallevan.fridgenotes.core.network.dto.RoleDto
import com.zallevan.fridgenotes.core.network.dto.toDomain
import com.zallevan.fridgenotes.domain.model.Membership
import com.zallevan.fridgenotes.domain.model.Role

internal fun MembershipDto.toDomain(): Membership = Membership(
    familyId = familyId,
    user = user.toDomain(),
    role = role.toDomain(),
    joinedAt = joinedAt,
)

/**
 * The when has no else branch, so a new RoleDto value will not compile until a branch is added
 * here.
 */
internal fun RoleDto.toDomain(): Role = when (this) {
    RoleDto.OWNER -> Role.OWNER
    RoleDto.ADMIN -> Role.ADMIN
    RoleDto.MEMBER -> Role.MEMBER
}

internal fun Role.toDto(): RoleDto = when (this) {
    Role.OWNER -> RoleDto.OWNER
    Role.ADMIN -> RoleDto.ADMIN
    Role.MEMBER -> RoleDto.MEMBER
}
