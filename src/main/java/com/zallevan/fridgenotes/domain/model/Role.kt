/*
 * Lists the three roles a family member can hold.
 */
package com.zallevan.fridgenotes.domain.model

enum class Role { OWNER, ADMIN, MEMBER }
