/*
 * The current user's own profile: observe or fetch it, update fields, register a push token, and
 * upload a picture. Most calls return the resulting User.
 */
package com.zallevan.fridgenotes.domain.repository

import com.zallevan.fridgenotes.core.result.Result
import com.zallevan.fridgenotes.domain.model.User
import kotlinx.coroutines.flow.Flow

interface UserRepository {
    fun observeMe(): Flow<User?>
    suspend fun getMe(): Result<User>
    /**
     * Every field defaults to null, so callers can name only the fields they pass.
     */
    suspend fun updateMe(name: String? = null, profilePictureUrl: String? = null, languagePreference: String? = null, color: String? = null): Result<User>
    suspend fun updatePushToken(pushToken: String): Result<Unit>
    suspend fun uploadPicture(imageBytes: ByteArray): Result<User>
}
