package com.zallevan.fridgenotes.core.network.dto

import com.zallevan.fridgenotes.domain.model.ActivityEvent
import kotlinx.serialization.Serializable

/**
 * One entry of a family's activity feed. Every field is required when decoding.
 */
@Serializable
data class ActivityEventDto(
    val kind: String,
    val actor: UserDto,
    val summary: String,
    val occurredAt: String,
)

fun ActivityEventDto.toDomain(): ActivityEvent = ActivityEvent(
    kind = kind,
    actor = actor.toDomain(),
    summary = summary,
    occurredAt = occurredAt,
)
