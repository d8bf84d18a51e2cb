package com.zallevan.fridgenotes.stubs

import kotlinx.serialization.Serializable

// The stand-in's own wire shapes, written from the JSON the app sends and parses. Key names must match the
// app's DTOs exactly (no @SerialName there either); the stand-in does not import app code.

@Serializable
enum class Role { OWNER, ADMIN, MEMBER }

@Serializable
data class UserWire(
    val id: String,
    val phoneNumber: String,
    val name: String,
    val displayName: String,
    val profilePictureUrl: String?,
    val languagePreference: String?,
    val color: String?,
    val createdAt: String,
)

@Serializable
data class FamilyWire(
    val id: String,
    val name: String,
    val description: String?,
    val profilePictureUrl: String?,
    val bannerUrl: String?,
    val joinCode: String,
    val ownerId: String,
    val lastActivityAt: String,
    val createdAt: String,
    val color: String?,
)

@Serializable
data class MembershipWire(val familyId: String, val user: UserWire, val role: Role, val joinedAt: String)

@Serializable
data class ItemWire(
    val id: String,
    val familyId: String,
    val text: String,
    val addedBy: UserWire,
    val createdAt: String,
    val updatedAt: String,
    val isDone: Boolean,
    val doneBy: UserWire?,
    val doneAt: String?,
)

@Serializable
data class NicknameWire(val targetUserId: String, val nickname: String)

@Serializable
data class ActivityWire(val kind: String, val actor: UserWire, val summary: String, val occurredAt: String)

@Serializable
data class AuthWire(val accessToken: String, val isNewUser: Boolean, val user: UserWire)

/** One WebSocket frame; the app reads the event name from `type` and only the payload fields that name needs. */
@Serializable
data class EventWire(
    val type: String,
    val familyId: String,
    val item: ItemWire? = null,
    val itemId: String? = null,
    val isDone: Boolean? = null,
    val doneBy: UserWire? = null,
    val doneAt: String? = null,
    val membership: MembershipWire? = null,
    val userId: String? = null,
    val role: Role? = null,
    val family: FamilyWire? = null,
)

/** Body of replies whose content the app ignores. */
@Serializable
data class Ack(val ok: Boolean = true)

// Request bodies. The app always sends every key (null when unset); defaults let a hand-made request omit them.

@Serializable
data class OtpRequestBody(val phoneNumber: String, val appSignature: String? = null)

@Serializable
data class OtpVerifyBody(val phoneNumber: String, val otp: String)

@Serializable
data class UserPatchBody(
    val name: String? = null,
    val profilePictureUrl: String? = null,
    val languagePreference: String? = null,
    val color: String? = null,
)

@Serializable
data class PushTokenBody(val pushToken: String? = null)

@Serializable
data class FamilyCreateBody(
    val name: String,
    val description: String? = null,
    val profilePictureUrl: String? = null,
    val color: String? = null,
)

@Serializable
data class FamilyPatchBody(
    val name: String? = null,
    val description: String? = null,
    val profilePictureUrl: String? = null,
    val bannerUrl: String? = null,
    val color: String? = null,
)

@Serializable
data class JoinBody(val joinCode: String)

@Serializable
data class RoleBody(val role: Role)

@Serializable
data class TextBody(val text: String)

@Serializable
data class DoneBody(val isDone: Boolean)

@Serializable
data class NicknameBody(val nickname: String? = null)
