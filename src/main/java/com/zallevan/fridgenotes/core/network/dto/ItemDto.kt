/*
 * Serializable wire form of an item; updatedAt, doneBy and doneAt may be omitted and then default
 * to null.
 */
package com.zallevan.fridgenotes.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class ItemDto(
    val id: String,
    val familyId: String,
    val text: String,
    val addedBy: UserDto,
    val createdAt: String,
    val updatedAt: String? = null,
    val isDone: Boolean,
    val doneBy: UserDto? = null,
    val doneAt: String? = null,
)
