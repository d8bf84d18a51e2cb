/*
 * Family operations: observing, fetching, creating, editing and deleting families, joining by
 * code, managing members and roles, reading activity, and uploading images. One-shot calls are
 * suspend functions returning Result, while observeFamilies and observeFamily expose Flows, the
 * latter of a nullable Family.
 */
package com.zallevan.fridgenotes.domain.repository

import com.zallevan.fridgenotes.core.result.Result
import com.zallevan.fridgenotes.domain.model.ActivityEvent
import com.zallevan.fridgenotes.domain.model.Family
import com.zallevan.fridgenotes.domain.model.Membership
import com.zallevan.fridgenotes.domain.model.Role
import kotlinx.coroutines.flow.Flow

interface FamilyRepository {
    fun observeFamilies(): Flow<List<Family>>
    suspend fun getFamilies(): Result<List<Family>>
    suspend fun getFamily(familyId: String): Result<Family>
    fun observeFamily(familyId: String): Flow<Family?>
    suspend fun createFamily(
        name: String,
        description: String? = null,
        profilePictureUrl: String? = null,
        color: String? = null,
    ): Result<Family>
    /**
     * The defaulted overload below forwards here, so an implementation that only provides this one
     * still serves both call shapes.
     */
    suspend fun updateFamily(familyId: String, name: String?, description: String?, profilePictureUrl: String?, color: String?): Result<Unit>
    // By default the banner is ignored and the update goes to the overload without it.
    suspend fun updateFamily(familyId: String, name: String? = null, description: String? = null, profilePictureUrl: String? = null, bannerUrl: String? = null, color: String? = null): Result<Unit> = updateFamily(familyId, name, description, profilePictureUrl, color)
    suspend fun deleteFamily(familyId: String): Result<Unit>
    /**
     * Takes only a join code, not a family id, and yields the Family that was joined.
     */
    suspend fun joinFamily(joinCode: String): Result<Family>
    suspend fun getMembers(familyId: String): Result<List<Membership>>
    /**
     * Changes the role of one user within the given family.
     */
    suspend fun updateMemberRole(familyId: String, userId: String, role: Role): Result<Unit>
    suspend fun removeMember(familyId: String, userId: String): Result<Unit>
    suspend fun getActivity(familyId: String): Result<List<ActivityEvent>>
    /**
     * Both uploads take raw image bytes and return a Family rather than Unit.
     */
    suspend fun uploadPicture(familyId: String, imageBytes: ByteArray): Result<Family>
    suspend fun uploadBanner(familyId: String, imageBytes: ByteArray): Result<Family>
    /** Refreshes the cached families from the server; family edits are not queued offline. */
    suspend fun syncPending()
}
