/*
 * Converts a network authentication response into an AuthSession, copying the token and new-user
 * flag and converting the nested user.
 */
package com.zallevan.fridgenotes.data.repository

import com.zallevan.fridgenotes.core.network.dto.AuthResponseDto
import com.zallevan.fridgenotes.core.network.dto.toDomain
import com.zallevan.fridgenotes.domain.model.AuthSession

internal fun AuthResponseDto.toDomain(): AuthSession = AuthSession(
    accessToken = accessToken,
    isNewUser = isNewUser,
    user = user.toDomain(),
)
