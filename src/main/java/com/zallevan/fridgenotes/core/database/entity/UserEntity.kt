package com.zallevan.fridgenotes.core.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.zallevan.fridgenotes.domain.model.User

@Entity(tableName = "users")
data class UserEntity(
    @PrimaryKey val id: String,
    val phoneNumber: String,
    val name: String,
    val displayName: String,
    val profilePictureUrl: String? = null,
    val createdAt: String,
    val languagePreference: String? = null,
    val color: String? = null
) {
    fun toDomain(): User = User(
        id = id,
        phoneNumber = phoneNumber,
        name = name,
        displayName = displayName,
        profilePictureUrl = profilePictureUrl,
        createdAt = createdAt,
        languagePreference = languagePreference,
        color = color
    )

    companion object {
        // Copies every field unchanged, so a User whose id is already stored maps to the same
        // primary key as the existing row.
        fun fromDomain(user: User): UserEntity = UserEntity(
            id = user.id,
            phoneNumber = user.phoneNumber,
            name = user.name,
            displayName = user.displayName,
            profilePictureUrl = user.profilePictureUrl,
            createdAt = user.createdAt,
            languagePreference = user.languagePreference,
            color = user.color
        )
    }
}
