/*
 * Wraps an injected Ktor HttpClient to fetch all nicknames and to send a nullable nickname for one
 * target user, turning each HTTP outcome into a Result. A 2xx status becomes Success. Any other
 * status becomes Error with the response text, or a status-coded message if that text is blank.
 * Thrown exceptions become Error, except cancellation, which is rethrown.
 */
package com.zallevan.fridgenotes.data.repository

import com.zallevan.fridgenotes.core.network.dto.NicknameDto
import com.zallevan.fridgenotes.core.network.dto.SetNicknameRequestDto
import com.zallevan.fridgenotes.core.result.Result
import com.zallevan.fridgenotes.domain.model.Nickname
import com.zallevan.fridgenotes.domain.repository.NicknameRepository

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess

import java.util.concurrent.CancellationException

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class NicknameRepositoryImpl @Inject constructor(
    private val httpClient: HttpClient
) : NicknameRepository {

    override suspend fun getNicknames(): Result<List<Nickname>> {
        return try {
            val response = httpClient.get("nicknames")
            if (response.status.isSuccess()) {
                val nicknames: List<NicknameDto> = response.body()
                Result.Success(nicknames.map { it.toDomain() })
            } else {
                // For example, a 404 with an empty body yields the message "Failed to load
                // nicknames (404)".
                Result.Error(
                    response.bodyAsText().ifBlank { "Failed to load nicknames (${response.status.value})" }
                )
            }
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation propagates instead of becoming an Error; this
            // catch must stay ahead of the generic Exception catch.
            throw e
        } catch (e: Exception) {
            // Falls back to a fixed message when the exception has none, keeping the exception as
            // the cause.
            Result.Error(e.localizedMessage ?: "Network error occurred", e)
        }
    }

    override suspend fun setNickname(targetUserId: String, nickname: String?): Result<Unit> {
        return try {
            val response = httpClient.put("nicknames/$targetUserId") {
                setBody(SetNicknameRequestDto(nickname))
            }
            if (response.status.isSuccess()) {
                Result.Success(Unit)
            } else {
                Result.Error(
                    response.bodyAsText().ifBlank { "Failed to set nickname (${response.status.value})" }
                )
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.Error(e.localizedMessage ?: "Network error occurred", e)
        }
    }
}
