/*
 * Reading all nicknames and setting one for a target user, where the nickname may be null.
 */
package com.zallevan.fridgenotes.domain.repository

import com.zallevan.fridgenotes.core.result.Result
import com.zallevan.fridgenotes.domain.model.Nickname

interface NicknameRepository {
    suspend fun getNicknames(): Result<List<Nickname>>
    suspend fun setNickname(targetUserId: String, nickname: String?): Result<Unit>
}
