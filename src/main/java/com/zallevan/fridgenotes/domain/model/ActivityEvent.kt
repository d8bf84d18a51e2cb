package com.zallevan.fridgenotes.domain.model

/**
 * One activity entry: its [kind], the acting user, a readable summary of the change,
 * and when it occurred.
 */
data class ActivityEvent(
    val kind: String,
    val actor: User,
    val summary: String,
    val occurredAt: String,
)
