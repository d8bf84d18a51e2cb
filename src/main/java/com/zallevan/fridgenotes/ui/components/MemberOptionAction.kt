package com.zallevan.fridgenotes.ui.components

/**
 * Actions that can be taken on a member.
 */
sealed interface MemberOptionAction {
    /**
     * Sealed with `data object` members, so a `when` over actions can be exhaustive.
     */
    data object SetNickname : MemberOptionAction
    data object PromoteToAdmin : MemberOptionAction
    data object DemoteToMember : MemberOptionAction
    data object RemoveMember : MemberOptionAction
}
