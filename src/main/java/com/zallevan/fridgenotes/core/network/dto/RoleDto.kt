/*
 * Serializable enum of three roles, encoded by their constant names since none has a SerialName.
 */
package com.zallevan.fridgenotes.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
enum class RoleDto {
    OWNER,
    ADMIN,
    MEMBER
}
