/*
 * Implements phone-number sign-in against an HTTP backend. requestOtp posts a normalized number to
 * ask for a code. verifyOtp posts the number with a cleaned code and, on success, stores the
 * access token through SessionManager and caches the returned user locally. Both calls turn
 * non-success statuses and exceptions into Result.Error, but rethrow cancellation. The token flow
 * is read straight from SessionManager, and clearSession wipes that session along with any cached
 * user and family rows.
 */
package com.zallevan.fridgenotes.data.repository

import com.zallevan.fridgenotes.core.database.dao.FamilyDao
import com.zallevan.fridgenotes.core.database.dao.UserDao
import com.zallevan.fridgenotes.core.database.entity.UserEntity
import com.zallevan.fridgenotes.core.network.dto.AuthResponseDto
import com.zallevan.fridgenotes.core.network.dto.OtpRequestDto
import com.zallevan.fridgenotes.core.network.dto.OtpVerifyRequestDto
import com.zallevan.fridgenotes.core.result.Result
import com.zallevan.fridgenotes.core.session.SessionManager
import com.zallevan.fridgenotes.core.util.NumberUtils
import com.zallevan.fridgenotes.domain.model.AuthSession
import com.zallevan.fridgenotes.domain.repository.AuthRepository
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpStatusCode
import io.ktor.http.isSuccess
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

/**
 * Both DAOs default to null; when absent, the safe calls below skip local caching and clearing, so
 * only SessionManager state is touched.
 */
@Singleton
class AuthRepositoryImpl @Inject constructor(
    private val httpClient: HttpClient,
    private val sessionManager: SessionManager,
    private val userDao: UserDao? = null,
    private val familyDao: FamilyDao? = null
) : AuthRepository {

    override suspend fun requestOtp(phoneNumber: String, appSignature: String?): Result<Unit> {
        // The number is normalized once here and sent as given, so callers may pass it in any
        // format NumberUtils accepts.
        val normalized = NumberUtils.normalizePhoneNumber(phoneNumber)
        return try {
            val response = httpClient.post("auth/otp/request") {
                setBody(OtpRequestDto(normalized, appSignature))
            }

            if (response.status.isSuccess()) {
                Result.Success(Unit)
            } else if (response.status == HttpStatusCode.TooManyRequests) {
                // A 429 status gets a fixed retry message instead of the status description used
                // for other failures.
                Result.Error("Too many requests. Please try again later.")
            } else {
                Result.Error("Failed to send OTP: ${response.status.description}")
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so a cancelled coroutine stops, instead of being caught
            // below and reported as a network error.
            throw e
        } catch (e: Exception) {
            Result.Error(e.localizedMessage ?: "Network error occurred", e)
        }
    }

    override suspend fun verifyOtp(phoneNumber: String, otp: String): Result<AuthSession> {
        val normalized = NumberUtils.normalizePhoneNumber(phoneNumber)
        // The code is trimmed and passed through NumberUtils.toAsciiDigits before it is sent.
        val cleanOtp = NumberUtils.toAsciiDigits(otp.trim())
        return try {
            val response = httpClient.post("auth/otp/verify") {
                setBody(OtpVerifyRequestDto(normalized, cleanOtp))
            }

            if (response.status.isSuccess()) {
                val authDto = response.body<AuthResponseDto>()
                // The token is saved before the response is mapped to a domain session and before
                // the user row is written.
                sessionManager.saveToken(authDto.accessToken)
                
                // Map domain AuthSession
                val session = authDto.toDomain()
                
                // Cache the signed-in user locally
                userDao?.insertOrUpdate(UserEntity.fromDomain(session.user))
                
                Result.Success(session)
            } else if (response.status == HttpStatusCode.Unauthorized) {
                Result.Error("Invalid or expired OTP code")
            } else {
                val bodyText = response.bodyAsText()
                // A failure with an empty or blank body falls back to the status code, so a bare
                // 500 yields "Verification failed (500)".
                val errorMsg = if (bodyText.isNotBlank()) bodyText else "Verification failed (${response.status.value})"
                Result.Error(errorMsg)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.Error(e.localizedMessage ?: "Network error occurred", e)
        }
    }

    override fun getSessionToken(): Flow<String?> {
        return sessionManager.tokenFlow
    }

    override suspend fun clearSession() {
        // The stored session is cleared first, then the cached user, then the families.
        sessionManager.clearSession()
        userDao?.clearUser()
        familyDao?.clearFamilies()
    }
}
