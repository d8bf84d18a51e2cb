/*
 * A user's membership in a family, with role and join time.
 */
package com.zallevan.fridgenotes.domain.model

data class Membership(
    val familyId: String,
    val user: User,
    val role: Role,
    val joinedAt: String,
)
