/*
 * Converts a network item into a domain item, also converting the user who added it and any user
 * who completed it.
 */
package com.zallevan.fridgenotes.data.repository

import com.zallevan.fridgenotes.core.network.dto.ItemDto
import com.zallevan.fridgenotes.core.network.dto.toDomain
import com.zallevan.fridgenotes.domain.model.Item

/**
 * A missing updatedAt falls back to createdAt, and doneBy stays null when no one completed the
 * item.
 */
internal fun ItemDto.toDomain(): Item = Item(
    id = id,
    familyId = familyId,
    text = text,
    addedBy = addedBy.toDomain(),
    createdAt = createdAt,
    isDone = isDone,
    doneBy = doneBy?.toDomain(),
    doneAt = doneAt,
    updatedAt = updatedAt ?: createdAt,
)
