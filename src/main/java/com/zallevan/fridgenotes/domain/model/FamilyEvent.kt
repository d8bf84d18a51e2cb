/*
 * Describes changes to a family's list items, family details and memberships as one sealed type,
 * so a `when` over it must cover every case. Every variant carries the familyId of the family it
 * concerns.
 */
package com.zallevan.fridgenotes.domain.model

sealed interface FamilyEvent {
    data class ItemAdded(
        val familyId: String,
        val item: Item,
    ) : FamilyEvent

    /**
     * doneBy, doneAt and item default to null, so this event can be built from just an item id and
     * its new isDone flag.
     */
    data class ItemDoneChanged(
        val familyId: String,
        val itemId: String,
        val isDone: Boolean,
        val doneBy: User? = null,
        val doneAt: String? = null,
        val item: Item? = null,
    ) : FamilyEvent

    data class ItemUpdated(
        val familyId: String,
        val item: Item,
    ) : FamilyEvent

    /**
     * Carries only the item's id, not the removed Item.
     */
    data class ItemRemoved(
        val familyId: String,
        val itemId: String,
    ) : FamilyEvent

    data class FamilyUpdated(
        val familyId: String,
        val family: Family,
    ) : FamilyEvent

    data class MemberJoined(
        val familyId: String,
        val membership: Membership,
    ) : FamilyEvent

    /**
     * Carries only the userId, not the removed Membership.
     */
    data class MemberRemoved(
        val familyId: String,
        val userId: String,
    ) : FamilyEvent

    data class MemberRoleChanged(
        val familyId: String,
        val userId: String,
        val role: Role,
    ) : FamilyEvent
}
