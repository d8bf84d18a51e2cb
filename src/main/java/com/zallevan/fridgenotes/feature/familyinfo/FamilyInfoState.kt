/*
 * Immutable UI state for the family info screen: the family, its members, activity, the viewer's
 * id and role, and loading, saving and dialog flags. The permission properties and checks are
 * computed from currentUserRole and currentUserId on each access, so a copy with a new role
 * changes them at once.
 */
package com.zallevan.fridgenotes.feature.familyinfo

import com.zallevan.fridgenotes.domain.model.ActivityEvent
import com.zallevan.fridgenotes.domain.model.Family
import com.zallevan.fridgenotes.domain.model.Membership
import com.zallevan.fridgenotes.domain.model.Role

data class FamilyInfoState(
    val familyId: String = "",
    val family: Family? = null,
    val members: List<Membership> = emptyList(),
    val activity: List<ActivityEvent> = emptyList(),
    val currentUserId: String? = null,
    val currentUserRole: Role? = null,
    val isLoading: Boolean = false,
    val isSaving: Boolean = false,
    val errorMessage: String? = null,
    val selectedMember: Membership? = null,
    val nicknameMember: Membership? = null,
    val memberToRemove: Membership? = null,
    val showEditDialog: Boolean = false,
    val showDeleteDialog: Boolean = false,
    /** The viewer's own nicknames for other members, keyed by user id. */
    val nicknames: Map<String, String> = emptyMap(),
) {
    /**
     * A null role, before the viewer's role is known, gives false here and in every check below.
     */
    val canEditFamily: Boolean get() = currentUserRole == Role.OWNER || currentUserRole == Role.ADMIN
    val canDeleteFamily: Boolean get() = currentUserRole == Role.OWNER

    /**
     * Viewers can never manage themselves; an admin may manage only plain members, not other
     * admins.
     */
    fun canManageMember(target: Membership): Boolean {
        if (target.user.id == currentUserId) return false
        return when (currentUserRole) {
            Role.OWNER -> true
            Role.ADMIN -> target.role == Role.MEMBER
            else -> false
        }
    }

    /**
     * Only the owner may change roles, and never their own.
     */
    fun canChangeRole(target: Membership): Boolean =
        target.user.id != currentUserId && currentUserRole == Role.OWNER

    /**
     * Gives the same result as canManageMember for every role and target.
     */
    fun canRemoveMember(target: Membership): Boolean {
        if (target.user.id == currentUserId) return false
        return when (currentUserRole) {
            Role.OWNER -> true
            Role.ADMIN -> target.role == Role.MEMBER
            else -> false
        }
    }
}
