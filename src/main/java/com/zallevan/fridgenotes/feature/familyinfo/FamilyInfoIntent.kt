/*
 * Models every action of the family info feature as one sealed interface, so a `when` over its
 * subtypes can be exhaustive without an else branch.
 */
package com.zallevan.fridgenotes.feature.familyinfo

import com.zallevan.fridgenotes.domain.model.Membership
import com.zallevan.fridgenotes.domain.model.Role

sealed interface FamilyInfoIntent {
    data class LoadInfo(val familyId: String) : FamilyInfoIntent
    data object EditFamilyClicked : FamilyInfoIntent
    data object DismissEditFamilyDialog : FamilyInfoIntent
    /**
     * Only the name is required, because description and pictureUrl default to null.
     */
    data class UpdateFamilySubmitted(
        val name: String,
        val description: String? = null,
        val pictureUrl: String? = null
    ) : FamilyInfoIntent
    data object DeleteFamilyClicked : FamilyInfoIntent
    data object DismissDeleteFamilyDialog : FamilyInfoIntent
    data object DeleteFamilyConfirmed : FamilyInfoIntent
    data class MemberClicked(val membership: Membership) : FamilyInfoIntent
    data object DismissMemberOptions : FamilyInfoIntent
    data class OpenNicknameDialog(val membership: Membership) : FamilyInfoIntent
    data object DismissNicknameDialog : FamilyInfoIntent
    /**
     * The nickname is nullable, so this intent can be sent with no nickname value at all.
     */
    data class SetNicknameSubmitted(val targetUserId: String, val nickname: String?) : FamilyInfoIntent
    data class ChangeMemberRole(val userId: String, val newRole: Role) : FamilyInfoIntent
    data class ConfirmRemoveMember(val membership: Membership) : FamilyInfoIntent
    data object DismissRemoveMemberDialog : FamilyInfoIntent
    data class RemoveMemberSubmitted(val userId: String) : FamilyInfoIntent
    /**
     * The generated equals and hashCode compare ByteArray fields by reference, so two uploads with
     * identical bytes are not equal.
     */
    data class UploadPicture(val bytes: ByteArray) : FamilyInfoIntent
    data class UploadBanner(val bytes: ByteArray) : FamilyInfoIntent
    data object DismissError : FamilyInfoIntent
}
