/*
 * Stores families in the `families` table and maps rows to and from the domain Family. In both
 * directions, a blank profilePictureUrl or bannerUrl, or one holding the text "null", becomes a
 * real null, so such placeholders never pass through as image URLs. All other fields are copied
 * unchanged.
 */
package com.zallevan.fridgenotes.core.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.zallevan.fridgenotes.domain.model.Family

@Entity(tableName = "families")
data class FamilyEntity(
    @PrimaryKey
    val id: String,
    val name: String,
    @androidx.room.ColumnInfo(name = "profilePictureUrl")
    val profilePictureUrl: String? = null,
    @androidx.room.ColumnInfo(name = "joinCode")
    val joinCode: String,
    @androidx.room.ColumnInfo(name = "ownerId")
    val ownerId: String,
    @androidx.room.ColumnInfo(name = "createdAt")
    val createdAt: String,
    @androidx.room.ColumnInfo(name = "lastActivityAt")
    val lastActivityAt: String = createdAt,
    val description: String? = null,
    @androidx.room.ColumnInfo(name = "bannerUrl")
    val bannerUrl: String? = null,
    val color: String? = null
) {
    fun toDomain(): Family {
        return Family(
            id = id,
            name = name,
            profilePictureUrl = profilePictureUrl?.takeIf { it.isNotBlank() && it != "null" },
            joinCode = joinCode,
            ownerId = ownerId,
            createdAt = createdAt,
            lastActivityAt = lastActivityAt,
            description = description,
            bannerUrl = bannerUrl?.takeIf { it.isNotBlank() && it != "null" },
            color = color
        )
    }

    companion object {
        fun fromDomain(family: Family): FamilyEntity {
            return FamilyEntity(
                id = family.id,
                name = family.name,
                profilePictureUrl = family.profilePictureUrl?.takeIf { it.isNotBlank() && it != "null" },
                joinCode = family.joinCode,
                ownerId = family.ownerId,
                createdAt = family.createdAt,
                lastActivityAt = family.lastActivityAt,
                description = family.description,
                bannerUrl = family.bannerUrl?.takeIf { it.isNotBlank() && it != "null" },
                color = family.color
            )
        }
    }
}
