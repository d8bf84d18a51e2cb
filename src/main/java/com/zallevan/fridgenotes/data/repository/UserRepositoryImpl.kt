/*
 * Talks to the users/me endpoints through an injected Ktor HttpClient and keeps an optional local
 * copy of the current user through UserDao. Each successful profile response is decoded to
 * UserDto, mapped to the domain User and written to the DAO before it is returned, so observeMe
 * subscribers see it. Failures become Result.Error holding the server's body text or a status
 * message, while cancellation is rethrown. Only getMe falls back to the stored user when the call
 * fails.
 */
package com.zallevan.fridgenotes.data.repository

import com.zallevan.fridgenotes.core.database.dao.UserDao
import com.zallevan.fridgenotes.core.database.entity.UserEntity
import com.zallevan.fridgenotes.core.network.dto.UpdatePushTokenRequestDto
import com.zallevan.fridgenotes.core.network.dto.UpdateUserRequestDto
import com.zallevan.fridgenotes.core.network.dto.UserDto
import com.zallevan.fridgenotes.core.network.dto.toDomain
import com.zallevan.fridgenotes.core.result.Result
import com.zallevan.fridgenotes.domain.model.User
import com.zallevan.fridgenotes.domain.repository.UserRepository

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.patch
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import io.ktor.http.isSuccess

import java.util.concurrent.CancellationException

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map

/**
 * userDao defaults to null, and every DAO call below is a safe call, so without it the repository
 * works network-only with no caching or observation.
 */
@Singleton
class UserRepositoryImpl @Inject constructor(
    private val httpClient: HttpClient,
    private val userDao: UserDao? = null,
) : UserRepository {

    override fun observeMe(): Flow<User?> {
        // Each emitted entity is mapped to a domain User, keeping null when none is stored; with
        // no DAO, emptyFlow completes at once without emitting anything, not even null.
        return userDao?.observeCurrentUser()?.map { entity ->
            entity?.toDomain()
        } ?: emptyFlow()
    }

    override suspend fun getMe(): Result<User> {
        return try {
            val response = httpClient.get("users/me")
            if (response.status.isSuccess()) {
                val dto = response.body<UserDto>()
                val user = dto.toDomain()
                // The DAO write happens before Success is returned, so a failing insert or body
                // decode lands in the catch below, which then answers with whatever user was
                // already stored.
                userDao?.insertOrUpdate(UserEntity.fromDomain(user))
                Result.Success(user)
            } else {
                // If the request fails but we have DB data, return it
                val localUser = userDao?.getCurrentUser()
                // Any non-success status with a stored user yields Success with that copy, and the
                // response body is never read in that case.
                if (localUser != null) {
                    Result.Success(localUser.toDomain())
                } else {
                    val bodyText = response.bodyAsText()
                    // Example: a 404 with an empty body gives "Failed to load user profile (404)";
                    // a non-blank body is passed through verbatim as the message.
                    val errorMsg = if (bodyText.isBlank()) "Failed to load user profile (${response.status.value})" else bodyText
                    Result.Error(errorMsg)
                }
            }
        } catch (e: CancellationException) {
            // Rethrown ahead of the generic catch so coroutine cancellation propagates instead of
            // becoming a cached result or Result.Error.
            throw e
        } catch (e: Exception) {
            // Attempt to load from cache when the request throws
            val localUser = userDao?.getCurrentUser()
            if (localUser != null) {
                Result.Success(localUser.toDomain())
            } else {
                // localizedMessage can be null, hence the fixed fallback text; the exception is
                // kept as the error's cause.
                Result.Error(e.localizedMessage ?: "Network error occurred", e)
            }
        }
    }

    override suspend fun updateMe(
        name: String?,
        profilePictureUrl: String?,
        languagePreference: String?,
        color: String?
    ): Result<User> {
        return try {
            val response = httpClient.patch("users/me") {
                contentType(ContentType.Application.Json)
                setBody(
                    UpdateUserRequestDto(
                        name = name,
                        profilePictureUrl = profilePictureUrl,
                        languagePreference = languagePreference,
                        color = color
                    )
                )
            }
            if (response.status.isSuccess()) {
                val dto = response.body<UserDto>()
                val user = dto.toDomain()
                // Unlike getMe, no failure path here reads the cache; the stored user only changes
                // after the server confirms the edit.
                userDao?.insertOrUpdate(UserEntity.fromDomain(user))
                Result.Success(user)
            } else {
                val bodyText = response.bodyAsText()
                val errorMsg = if (bodyText.isBlank()) "Failed to update profile (${response.status.value})" else bodyText
                Result.Error(errorMsg)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.Error(e.localizedMessage ?: "Network error occurred", e)
        }
    }

    override suspend fun uploadPicture(imageBytes: ByteArray): Result<User> {
        return try {
            val response = httpClient.post("users/me/picture") {
                setBody(MultiPartFormDataContent(
                    formData {
                        // The single part is named "file" and always declared image/jpeg with
                        // filename profile.jpg, whatever format imageBytes actually holds.
                        append("file", imageBytes, Headers.build {
                            append(HttpHeaders.ContentType, "image/jpeg")
                            append(HttpHeaders.ContentDisposition, "filename=\"profile.jpg\"")
                        })
                    }
                ))
            }
            if (response.status.isSuccess()) {
                val dto = response.body<UserDto>()
                val user = dto.toDomain()
                userDao?.insertOrUpdate(UserEntity.fromDomain(user))
                Result.Success(user)
            } else {
                val bodyText = response.bodyAsText()
                val errorMsg = if (bodyText.isBlank()) "Failed to upload profile picture (${response.status.value})" else bodyText
                Result.Error(errorMsg)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.Error(e.localizedMessage ?: "Network error occurred", e)
        }
    }

    override suspend fun updatePushToken(pushToken: String): Result<Unit> {
        return try {
            val response = httpClient.put("users/me/push-token") {
                contentType(ContentType.Application.Json)
                setBody(UpdatePushTokenRequestDto(pushToken = pushToken))
            }
            // Only the status matters on success; the response body is not read and nothing is
            // written to the DAO.
            if (response.status.isSuccess()) {
                Result.Success(Unit)
            } else {
                val bodyText = response.bodyAsText()
                val errorMsg = if (bodyText.isBlank()) "Failed to update push token (${response.status.value})" else bodyText
                Result.Error(errorMsg)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.Error(e.localizedMessage ?: "Network error occurred", e)
        }
    }
}
