/*
 * Wraps a REST backend for families through Ktor and mirrors what it returns into an optional
 * local DAO. Each call builds an HttpStatement with a relative path and executes it. A 2xx body is
 * mapped from DTO to domain model, and any other status becomes Result.Error with the response
 * text or a fallback message that includes the status code. Successful reads and family-returning
 * writes upsert into familyDao, and the observe flows read only from that DAO, so UI collectors
 * see server changes only after one of these calls succeeds. CancellationException is rethrown in
 * every method so coroutine cancellation is not reported as an error result.
 */
package com.zallevan.fridgenotes.data.repository

import com.zallevan.fridgenotes.core.database.dao.FamilyDao
import com.zallevan.fridgenotes.core.database.entity.FamilyEntity
import com.zallevan.fridgenotes.core.network.dto.ActivityEventDto
import com.zallevan.fridgenotes.core.network.dto.CreateFamilyRequestDto
import com.zallevan.fridgenotes.core.network.dto.FamilyDto
import com.zallevan.fridgenotes.core.network.dto.JoinFamilyRequestDto
import com.zallevan.fridgenotes.core.network.dto.MembershipDto
import com.zallevan.fridgenotes.core.network.dto.UpdateFamilyRequestDto
import com.zallevan.fridgenotes.core.network.dto.UpdateMemberRoleRequestDto
import com.zallevan.fridgenotes.core.network.dto.toDomain
import com.zallevan.fridgenotes.core.result.Result
import com.zallevan.fridgenotes.domain.model.ActivityEvent
import com.zallevan.fridgenotes.domain.model.Family
import com.zallevan.fridgenotes.domain.model.Membership
import com.zallevan.fridgenotes.domain.model.Role
import com.zallevan.fridgenotes.domain.repository.FamilyRepository
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.isSuccess
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map

/**
 * Every DAO use below is null-guarded. When familyDao is null the repository works network-only:
 * it does no caching, has no offline fallback, and its observe flows are empty.
 */
@Singleton
class FamilyRepositoryImpl @Inject constructor(
    private val httpClient: HttpClient,
    private val familyDao: FamilyDao? = null
) : FamilyRepository {

    /**
     * Re-emits the mapped list on each DAO emission. Without a DAO, emptyFlow completes without
     * emitting anything, so collectors never receive even an empty list.
     */
    override fun observeFamilies(): Flow<List<Family>> = familyDao?.observeFamilies()?.map { entities -> entities.map { it.toDomain() } } ?: emptyFlow()
    /**
     * Emits null while no row with this id is cached, for example before the first getFamily or
     * getFamilies call has stored it.
     */
    override fun observeFamily(familyId: String): Flow<Family?> = familyDao?.observeFamilyById(familyId)?.map { it?.toDomain() } ?: emptyFlow()

    /**
     * Syncing here means only a full refresh through getFamilies. The returned Result is dropped,
     * so a failed refresh is silent to the caller.
     */
    override suspend fun syncPending() {
        getFamilies()
    }

    /**
     * The server is the source of truth when reachable. On a non-2xx status or an exception, any
     * cached families are returned as Success, and an error is returned only when the cache is
     * empty or absent.
     */
    override suspend fun getFamilies(): Result<List<Family>> {
        return try {
            val response = HttpStatement(
                builder = HttpRequestBuilder().apply {
                    url("families")
                    method = HttpMethod.Get
                },
                client = httpClient,
            ).execute()

            if (response.status.isSuccess()) {
                val families = response.body<List<FamilyDto>>()
                    .map { it.toDomain() }

                // Reconciles the cache with the server list. For example, if the cache holds {a,
                // b, c} and the server returns {a, c, d}, then b is deleted, a and c are
                // overwritten and d is inserted. An empty server list deletes every cached family.
                familyDao?.let { dao ->
                    val entities = families.map { FamilyEntity.fromDomain(it) }
                    // Drop cached families the server no longer returns.
                    val remoteIds = entities.map { it.id }.toSet()
                    dao.getAllFamilies()
                        .filter { it.id !in remoteIds }
                        .forEach { dao.deleteById(it.id) }
                    dao.insertOrUpdateAll(entities)
                }

                Result.Success(families)
            } else {
                // A non-empty cache masks the server error. For example, a 500 response with three
                // cached families yields Success with those three.
                if (familyDao != null) {
                    val localEntities = familyDao.getAllFamilies()
                    if (localEntities.isNotEmpty()) {
                        return Result.Success(localEntities.map { it.toDomain() })
                    }
                }
                // Uses the raw response text when it is non-blank, otherwise a message such as
                // "Failed to load families (503)".
                Result.Error(response.bodyAsText().ifBlank { "Failed to load families (${response.status.value})" })
            }
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            if (familyDao != null) {
                val localEntities = familyDao.getAllFamilies()
                if (localEntities.isNotEmpty()) {
                    return Result.Success(localEntities.map { it.toDomain() })
                }
            }
            // The exception is kept as the cause, and a fixed message is used when it has no
            // localized message.
            Result.Error(e.localizedMessage ?: "Network error occurred", e)
        }
    }

    /**
     * The same pattern as getFamilies, but for one id. Any non-2xx status, including 404, returns
     * the cached row if one exists, so a family gone from the server can still come back as
     * Success.
     */
    override suspend fun getFamily(familyId: String): Result<Family> {
        return try {
            val response = HttpStatement(
                builder = HttpRequestBuilder().apply {
                    url("families/$familyId")
                    method = HttpMethod.Get
                },
                client = httpClient,
            ).execute()

            if (response.status.isSuccess()) {
                val family = response.body<FamilyDto>().toDomain()
                familyDao?.insertOrUpdate(FamilyEntity.fromDomain(family))
                Result.Success(family)
            } else {
                val localEntity = familyDao?.getFamilyById(familyId)
                if (localEntity != null) {
                    return Result.Success(localEntity.toDomain())
                }
                Result.Error(response.bodyAsText().ifBlank { "Failed to load family (${response.status.value})" })
            }
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            val localEntity = familyDao?.getFamilyById(familyId)
            if (localEntity != null) {
                return Result.Success(localEntity.toDomain())
            }
            Result.Error(e.localizedMessage ?: "Network error occurred", e)
        }
    }

    /**
     * Nothing is cached before the server answers. The family stored locally is the one the server
     * returns, with whatever id and fields the server assigned.
     */
    override suspend fun createFamily(
        name: String,
        description: String?,
        profilePictureUrl: String?,
        color: String?,
    ): Result<Family> {
        return try {
            val response = HttpStatement(
                builder = HttpRequestBuilder().apply {
                    url("families")
                    method = HttpMethod.Post
                    setBody(
                        CreateFamilyRequestDto(
                            name = name,
                            description = description,
                            profilePictureUrl = profilePictureUrl,
                            color = color,
                        ),
                    )
                },
                client = httpClient,
            ).execute()

            if (response.status.isSuccess()) {
                val family = response.body<FamilyDto>().toDomain()
                familyDao?.insertOrUpdate(FamilyEntity.fromDomain(family))
                Result.Success(family)
            } else {
                Result.Error(response.bodyAsText().ifBlank { "Failed to create family (${response.status.value})" })
            }
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            // Creation has no offline path, so any failure surfaces as an error.
            Result.Error(e.localizedMessage ?: "Network error occurred", e)
        }
    }

    /**
     * A successful join caches the joined family, so it then shows up in observeFamilies.
     */
    override suspend fun joinFamily(joinCode: String): Result<Family> {
        return try {
            val response = HttpStatement(
                builder = HttpRequestBuilder().apply {
                    url("families/join")
                    method = HttpMethod.Post
                    setBody(JoinFamilyRequestDto(joinCode))
                },
                client = httpClient,
            ).execute()

            if (response.status.isSuccess()) {
                val family = response.body<FamilyDto>().toDomain()
                familyDao?.insertOrUpdate(FamilyEntity.fromDomain(family))
                Result.Success(family)
            } else if (response.status == HttpStatusCode.NotFound) {
                Result.Error("Invalid join code. Please check and try again.")
            } else {
                Result.Error(response.bodyAsText().ifBlank { "Failed to join family (${response.status.value})" })
            }
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.Error(e.localizedMessage ?: "Network error occurred", e)
        }
    }

    /**
     * Plain pass-through with no caching or fallback. Any failure returns an error even when the
     * family itself is cached.
     */
    override suspend fun getMembers(familyId: String): Result<List<Membership>> {
        return try {
            val response = HttpStatement(
                builder = HttpRequestBuilder().apply {
                    url("families/$familyId/members")
                    method = HttpMethod.Get
                },
                client = httpClient,
            ).execute()
            if (response.status.isSuccess()) {
                Result.Success(response.body<List<MembershipDto>>().map { it.toDomain() })
            } else {
                Result.Error(response.bodyAsText().ifBlank { "Failed to load members (${response.status.value})" })
            }
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.Error(e.localizedMessage ?: "Network error occurred", e)
        }
    }

    /**
     * Like getMembers, this is network-only and returns the events exactly as the server maps
     * them.
     */
    override suspend fun getActivity(familyId: String): Result<List<ActivityEvent>> {
        return try {
            val response = HttpStatement(
                builder = HttpRequestBuilder().apply {
                    url("families/$familyId/activity")
                    method = HttpMethod.Get
                },
                client = httpClient,
            ).execute()
            if (response.status.isSuccess()) {
                Result.Success(response.body<List<ActivityEventDto>>().map { it.toDomain() })
            } else {
                Result.Error(response.bodyAsText().ifBlank { "Failed to load activity (${response.status.value})" })
            }
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.Error(e.localizedMessage ?: "Network error occurred", e)
        }
    }

    /**
     * Sends a PATCH. On success the cache is updated either from the returned family or, failing
     * that, by patching the cached row with the arguments.
     */
    override suspend fun updateFamily(
        familyId: String,
        name: String?,
        description: String?,
        profilePictureUrl: String?,
        bannerUrl: String?,
        color: String?,
    ): Result<Unit> {
        return try {
            val response = HttpStatement(
                builder = HttpRequestBuilder().apply {
                    url("families/$familyId")
                    method = HttpMethod.Patch
                    setBody(
                        UpdateFamilyRequestDto(
                            name = name,
                            description = description,
                            profilePictureUrl = profilePictureUrl,
                            bannerUrl = bannerUrl,
                            color = color,
                        ),
                    )
                },
                client = httpClient,
            ).execute()

            if (response.status.isSuccess()) {
                // runCatching turns a missing or unparseable body, for example an empty 2xx
                // response, into null instead of an error, so the update still counts as
                // successful.
                val body = runCatching { response.body<FamilyDto>() }.getOrNull()
                if (body != null) {
                    familyDao?.insertOrUpdate(FamilyEntity.fromDomain(body.toDomain()))
                } else {
                    // No usable body: patch the cached entry; an empty URL clears it.
                    familyDao?.let { dao ->
                        val cached = dao.getFamilyById(familyId)
                        // When the family is not cached, no row is created here. The cache only
                        // gains it on a later getFamily or getFamilies call.
                        if (cached != null) {
                            dao.insertOrUpdate(
                                cached.copy(
                                    name = name ?: cached.name,
                                    description = description ?: cached.description,
                                    profilePictureUrl = when {
                                        // Of the updated fields, only the two URLs can be cleared.
                                        // For example, profilePictureUrl "" stores null, "x"
                                        // stores "x", and null keeps the cached value. Name,
                                        // description and color use plain elvis, so null keeps the
                                        // old value and they cannot be cleared.
                                        profilePictureUrl == "" -> null
                                        profilePictureUrl != null -> profilePictureUrl
                                        else -> cached.profilePictureUrl
                                    },
                                    bannerUrl = when {
                                        bannerUrl == "" -> null
                                        bannerUrl != null -> bannerUrl
                                        else -> cached.bannerUrl
                                    },
                                    color = color ?: cached.color,
                                )
                            )
                        }
                    }
                }
                // Reported as success whether or not a cache row was patched.
                Result.Success(Unit)
            } else {
                Result.Error(response.bodyAsText().ifBlank { "Failed to update family (${response.status.value})" })
            }
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.Error(e.localizedMessage ?: "Network error occurred", e)
        }
    }

    /**
     * Passes bannerUrl as null, so the banner is left as it was in the local patch path.
     */
    override suspend fun updateFamily(familyId: String, name: String?, description: String?, profilePictureUrl: String?, color: String?): Result<Unit> =
        updateFamily(familyId, name, description, profilePictureUrl, null, color)

    /**
     * The cached row is removed only after a 2xx response. On failure the cache keeps the family
     * and observers still see it.
     */
    override suspend fun deleteFamily(familyId: String): Result<Unit> {
        return try {
            val response = HttpStatement(
                builder = HttpRequestBuilder().apply {
                    url("families/$familyId")
                    method = HttpMethod.Delete
                },
                client = httpClient,
            ).execute()

            if (response.status.isSuccess()) {
                familyDao?.deleteById(familyId)
                Result.Success(Unit)
            } else {
                Result.Error(response.bodyAsText().ifBlank { "Failed to delete family (${response.status.value})" })
            }
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.Error(e.localizedMessage ?: "Network error occurred", e)
        }
    }

    /**
     * The role is converted with toDto before sending. No local membership data is touched, so
     * callers must reload members with getMembers to see the change.
     */
    override suspend fun updateMemberRole(familyId: String, userId: String, role: Role): Result<Unit> {
        return try {
            val response = HttpStatement(
                builder = HttpRequestBuilder().apply {
                    url("families/$familyId/members/$userId")
                    method = HttpMethod.Patch
                    setBody(UpdateMemberRoleRequestDto(role.toDto()))
                },
                client = httpClient,
            ).execute()
            if (response.status.isSuccess()) {
                Result.Success(Unit)
            } else {
                Result.Error(response.bodyAsText().ifBlank { "Failed to update member role (${response.status.value})" })
            }
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.Error(e.localizedMessage ?: "Network error occurred", e)
        }
    }

    /**
     * Like updateMemberRole, this changes nothing locally and leaves the cached family as it was.
     */
    override suspend fun removeMember(familyId: String, userId: String): Result<Unit> {
        return try {
            val response = HttpStatement(
                builder = HttpRequestBuilder().apply {
                    url("families/$familyId/members/$userId")
                    method = HttpMethod.Delete
                },
                client = httpClient,
            ).execute()
            if (response.status.isSuccess()) {
                Result.Success(Unit)
            } else {
                Result.Error(response.bodyAsText().ifBlank { "Failed to remove member (${response.status.value})" })
            }
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.Error(e.localizedMessage ?: "Network error occurred", e)
        }
    }

    /**
     * Uploads the bytes as a single multipart part and caches the family the server returns, so
     * observers pick up the new picture URL.
     */
    override suspend fun uploadPicture(familyId: String, imageBytes: ByteArray): Result<Family> {
        return try {
            val response = HttpStatement(
                builder = HttpRequestBuilder().apply {
                    url("families/$familyId/picture")
                    setBody(
                        MultiPartFormDataContent(
                            formData {
                                // The part is always labelled image/jpeg, whatever encoding
                                // imageBytes actually has.
                                append("file", imageBytes, Headers.build {
                                    append(HttpHeaders.ContentType, "image/jpeg")
                                    // formData already gives the part its form-data name "file",
                                    // so this header supplies only the filename the server
                                    // receives.
                                    append(HttpHeaders.ContentDisposition, "filename=\"picture.jpg\"")
                                })
                            },
                        ),
                    )
                    // The method is assigned after the body is set. Order inside apply does not
                    // matter because nothing is sent until execute() runs on the finished builder.
                    method = HttpMethod.Post
                },
                client = httpClient,
            ).execute()

            if (response.status.isSuccess()) {
                val family = response.body<FamilyDto>().toDomain()
                familyDao?.insertOrUpdate(FamilyEntity.fromDomain(family))
                Result.Success(family)
            } else {
                Result.Error(response.bodyAsText().ifBlank { "Failed to upload picture (${response.status.value})" })
            }
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.Error(e.localizedMessage ?: "Network error occurred", e)
        }
    }

    /**
     * The same multipart flow as uploadPicture, sent to the banner path with its own filename. The
     * returned family is upserted so observers see the new banner.
     */
    override suspend fun uploadBanner(familyId: String, imageBytes: ByteArray): Result<Family> {
        return try {
            val response = HttpStatement(
                builder = HttpRequestBuilder().apply {
                    url("families/$familyId/banner")
                    setBody(
                        MultiPartFormDataContent(
                            formData {
                                append("file", imageBytes, Headers.build {
                                    append(HttpHeaders.ContentType, "image/jpeg")
                                    append(HttpHeaders.ContentDisposition, "filename=\"banner.jpg\"")
                                })
                            },
                        ),
                    )
                    method = HttpMethod.Post
                },
                client = httpClient,
            ).execute()

            // If the 2xx body cannot be parsed as a FamilyDto, the exception lands in the generic
            // catch and is reported as an error even though the upload succeeded on the server.
            if (response.status.isSuccess()) {
                val family = response.body<FamilyDto>().toDomain()
                familyDao?.insertOrUpdate(FamilyEntity.fromDomain(family))
                Result.Success(family)
            } else {
                Result.Error(response.bodyAsText().ifBlank { "Failed to upload banner (${response.status.value})" })
            }
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.Error(e.localizedMessage ?: "Network error occurred", e)
        }
    }
}
