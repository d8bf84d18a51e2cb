package com.zallevan.fridgenotes.core.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.zallevan.fridgenotes.domain.model.Item
import com.zallevan.fridgenotes.domain.model.User

/**
 * Each row is keyed by item id, and updatedAt defaults to createdAt, so a row built without it
 * carries the same timestamp in both columns.
 */
@Entity(tableName = "items")
data class ItemEntity(
    @PrimaryKey val id: String,
    val familyId: String,
    val text: String,
    val addedById: String,
    val addedByName: String,
    val addedByDisplayName: String,
    val addedByPhone: String,
    val addedByPictureUrl: String? = null,
    val addedByCreatedAt: String,
    val addedByColor: String? = null,
    val createdAt: String,
    val isDone: Boolean,
    val doneById: String? = null,
    val doneByName: String? = null,
    val doneByDisplayName: String? = null,
    val doneByPhone: String? = null,
    val doneByPictureUrl: String? = null,
    val doneByCreatedAt: String? = null,
    val doneByColor: String? = null,
    val doneAt: String? = null,
    val updatedAt: String = createdAt
) {
    /**
     * addedBy is always rebuilt because its id, name, phone and createdAt columns are non-null,
     * but doneBy is built only when doneById is non-null; isDone is copied as stored and is not
     * derived from doneBy.
     */
    fun toDomain() = Item(
        id = id,
        familyId = familyId,
        text = text,
        addedBy = User(
            id = addedById, phoneNumber = addedByPhone, name = addedByName,
            displayName = addedByDisplayName, profilePictureUrl = addedByPictureUrl,
            createdAt = addedByCreatedAt, color = addedByColor
        ),
        createdAt = createdAt,
        isDone = isDone,
        // Missing "done by" fields fall back to empty strings
        doneBy = if (doneById != null) User(
            id = doneById, phoneNumber = doneByPhone ?: "", name = doneByName ?: "",
            displayName = doneByDisplayName ?: "", profilePictureUrl = doneByPictureUrl,
            createdAt = doneByCreatedAt ?: "", color = doneByColor
        ) else null,
        doneAt = doneAt,
        updatedAt = updatedAt
    )

    companion object {
        fun fromDomain(item: Item) = ItemEntity(
            id = item.id,
            familyId = item.familyId,
            text = item.text,
            addedById = item.addedBy.id,
            addedByName = item.addedBy.name,
            addedByDisplayName = item.addedBy.displayName,
            addedByPhone = item.addedBy.phoneNumber,
            addedByPictureUrl = item.addedBy.profilePictureUrl,
            addedByCreatedAt = item.addedBy.createdAt,
            addedByColor = item.addedBy.color,
            createdAt = item.createdAt,
            isDone = item.isDone,
            doneById = item.doneBy?.id,
            doneByName = item.doneBy?.name,
            doneByDisplayName = item.doneBy?.displayName,
            doneByPhone = item.doneBy?.phoneNumber,
            doneByPictureUrl = item.doneBy?.profilePictureUrl,
            doneByCreatedAt = item.doneBy?.createdAt,
            doneByColor = item.doneBy?.color,
            doneAt = item.doneAt,
            updatedAt = item.updatedAt
        )
    }
}
