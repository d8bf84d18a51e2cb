package com.zallevan.fridgenotes.core.network.dto

import com.zallevan.fridgenotes.domain.model.FamilyEvent
import com.zallevan.fridgenotes.domain.model.Item
import com.zallevan.fridgenotes.domain.model.Membership
import com.zallevan.fridgenotes.domain.model.Role
import kotlinx.serialization.Serializable

/**
 * When updatedAt is missing, createdAt is used instead, so the domain Item always carries an
 * update time.
 */
private fun ItemDto.toDomain(): Item = Item(
    id        = id,
    familyId  = familyId,
    text      = text,
    addedBy   = addedBy.toDomain(),
    createdAt = createdAt,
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

private fun RoleDto.toDomain(): Role = when (this) {
    RoleDto.OWNER  -> Role.OWNER
    RoleDto.ADMIN  -> Role.ADMIN
    RoleDto.MEMBER -> Role.MEMBER
}

@Serializable
data class FamilyWebSocketMessageDto(
    val type: String? = null,
    val eventType: String? = null,
    val familyId: String? = null,
    val item: ItemDto? = null,
    val itemId: String? = null,
    val isDone: Boolean? = null,
    val doneBy: UserDto? = null,
    val doneAt: String? = null,
    val membership: MembershipDto? = null,
    val userId: String? = null,
    val role: RoleDto? = null,
    val family: FamilyDto? = null,
) {
    // The event name may arrive as either "type" or "eventType"; unknown events map to null.
    fun toDomain(fallbackFamilyId: String): FamilyEvent? {
        // A family id inside the payload takes precedence over the caller's fallback.
        val resolvedFamilyId = familyId ?: fallbackFamilyId
        // The type field wins over eventType, and uppercasing lets "item_added" match
        // "ITEM_ADDED". With neither field present, the function returns null before any mapper
        // runs.
        val resolvedType = (type ?: eventType)?.uppercase() ?: return null
        return toItemEvent(resolvedType, resolvedFamilyId)
            ?: toMemberEvent(resolvedType, resolvedFamilyId)
            ?: toFamilyEvent(resolvedType, resolvedFamilyId)
    }

    private fun toItemEvent(resolvedType: String, resolvedFamilyId: String): FamilyEvent? = when (resolvedType) {
        "ITEM_ADDED" -> item?.toDomain()?.let { FamilyEvent.ItemAdded(resolvedFamilyId, it) }
        "ITEM_UPDATED" -> item?.toDomain()?.let { FamilyEvent.ItemUpdated(resolvedFamilyId, it) }
        "ITEM_REMOVED" -> itemId?.let { FamilyEvent.ItemRemoved(resolvedFamilyId, it) }
        "ITEM_DONE_CHANGED" -> {
            // A full item payload takes priority, and its own familyId is kept unless blank; for
            // example "" becomes resolvedFamilyId.
            item?.toDomain()?.let {
                FamilyEvent.ItemDoneChanged(
                    familyId = it.familyId.ifBlank { resolvedFamilyId },
                    itemId = it.id,
                    isDone = it.isDone,
                    doneBy = it.doneBy,
                    doneAt = it.doneAt,
                    item = it,
                )
            } ?: itemId?.let {
                FamilyEvent.ItemDoneChanged(
                    familyId = resolvedFamilyId,
                    itemId = it,
                    isDone = isDone ?: false,
                    doneBy = doneBy?.toDomain(),
                    doneAt = doneAt,
                    item = null,
                )
            }
        }
        else -> null
    }

    private fun toMemberEvent(resolvedType: String, resolvedFamilyId: String): FamilyEvent? = when (resolvedType) {
        "MEMBER_JOINED" -> membership?.toDomain()?.let { FamilyEvent.MemberJoined(resolvedFamilyId, it) }
        "MEMBER_REMOVED" ->
            userId?.let { FamilyEvent.MemberRemoved(resolvedFamilyId, it) }
        "MEMBER_ROLE_CHANGED" ->
            if (userId != null && role != null) {
                FamilyEvent.MemberRoleChanged(resolvedFamilyId, userId, role.toDomain())
            } else {
                null
            }
        else -> null
    }

    private fun toFamilyEvent(resolvedType: String, resolvedFamilyId: String): FamilyEvent? =
        when (resolvedType) {
            "FAMILY_UPDATED" ->
                family?.toDomain()?.let { FamilyEvent.FamilyUpdated(resolvedFamilyId, it) }
            else -> null
        }
}
