/*
 * Pairs a target user's id with the nickname given to them.
 */
package com.zallevan.fridgenotes.domain.model

data class Nickname(
    val targetUserId: String,
    val nickname: String,
)
