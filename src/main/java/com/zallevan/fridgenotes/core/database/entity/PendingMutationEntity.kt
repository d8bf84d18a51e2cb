/*
 * Describes one queued change row in pending_mutations: a type string aimed at one family's item,
 * carrying an optional payload or done flag.
 */
package com.zallevan.fridgenotes.core.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.UUID

/**
 * An omitted id or createdAt gets a fresh random UUID and the current epoch milliseconds.
 */
@Entity(tableName = "pending_mutations")
data class PendingMutationEntity(
    @PrimaryKey val id: String = UUID.randomUUID().toString(),
    val type: String,
    val familyId: String,
    val itemId: String,
    val payload: String? = null,
    val isDone: Boolean? = null,
    val createdAt: Long = System.currentTimeMillis()
)
