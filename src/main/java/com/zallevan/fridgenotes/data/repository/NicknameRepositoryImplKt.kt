/*
 * Maps a nickname DTO to the domain Nickname, copying target user id and nickname unchanged.
 */
package com.zallevan.fridgenotes.data.repository

import com.zallevan.fridgenotes.core.network.dto.NicknameDto
import com.zallevan.fridgenotes.domain.model.Nickname

internal fun NicknameDto.toDomain(): Nickname = Nickname(
    targetUserId = targetUserId,
    nickname = nickname
)
