package com.zallevan.fridgenotes.domain.model

/**
 * An item on a family's list.
 */
data class Item(
    val id: String,
    val familyId: String,
    val text: String,
    val addedBy: User,
    val createdAt: String,
    val isDone: Boolean,
    val doneBy: User? = null,
    val doneAt: String? = null,
    val updatedAt: String = createdAt,
)
