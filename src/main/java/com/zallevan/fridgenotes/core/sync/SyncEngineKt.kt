package com.zallevan.fridgenotes.core.sync

import com.zallevan.fridgenotes.core.network.dto.ItemDto
import com.zallevan.fridgenotes.core.network.dto.toDomain
import com.zallevan.fridgenotes.domain.model.Item

// ── Mappers ──────────────────────────────────────────────────────────────────

internal fun ItemDto.toDomain(): Item = Item(
    id = id,
    familyId = familyId,
    text = text,
    addedBy = addedBy.toDomain(),
    createdAt = createdAt,
    isDone = isDone,
    doneBy = doneBy?.toDomain(),
    doneAt = doneAt,
    // Fall back to createdAt when updatedAt is missing.
    updatedAt = updatedAt ?: createdAt,
)
