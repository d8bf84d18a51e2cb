/*
 * Phone sign-in: requestOtp sends a one-time code, and verifyOtp turns it into an AuthSession.
 * getSessionToken exposes the stored token as a Flow, and clearSession drops it.
 */
package com.zallevan.fridgenotes.domain.repository

import com.zallevan.fridgenotes.core.result.Result
import com.zallevan.fridgenotes.domain.model.AuthSession
import kotlinx.coroutines.flow.Flow

interface AuthRepository {
    suspend fun requestOtp(phoneNumber: String, appSignature: String? = null): Result<Unit>
    suspend fun verifyOtp(phoneNumber: String, otp: String): Result<AuthSession>
    fun getSessionToken(): Flow<String?>
    suspend fun clearSession()
}
