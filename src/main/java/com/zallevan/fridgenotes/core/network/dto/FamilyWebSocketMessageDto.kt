package com.zallevan.fridgenotes.core.network.dto

import com.zallevan.fridgenotes.domain.model.Item
import com.zallevan.fridgenotes.domain.model.Membership
import com.zallevan.fridgenotes.domain.model.Role

/**
 * A missing updatedAt falls back to createdAt, so every domain Item carries an update time.
 */
private fun ItemDto.toDomain(): Item = Item(
    id        = id,
    familyId  = familyId,
    text      = text,
    addedBy   = addedBy.toDomain(),
    addedAt   = createdAt,
    isDone    = isDone,
    doneBy    = doneBy?.toDomain(),
    doneAt    = doneAt,
    updatedAt = updatedAt ?: createdAt,
)

private fun MembershipDto.toDomain(): Membership = Membership(
    familyId = familyId,
    user     = user.toDomain(),
    role     = role.toDomain(),
    joinedAt = joinedAt,
)

/**
 * Exhaustive when without else: a new RoleDto value won't compile until mapped here.
 */
private fun RoleDto.toDomain(): Role = when (this) {
    RoleDto.OWNER  -> Role.OWNER
    RoleDto.ADMIN  -> Role.ADMIN
    RoleDto.MEMBER -> Role.MEMBER
}
