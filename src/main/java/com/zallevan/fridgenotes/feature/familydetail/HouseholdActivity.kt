/*
 * Holds one activity entry: actor name, optional user record and display text. The id defaults to
 * a new random UUID for each instance.
 */
package com.zallevan.fridgenotes.feature.familydetail

import com.zallevan.fridgenotes.core.ui.UiText
import com.zallevan.fridgenotes.domain.model.User

import java.util.UUID

data class HouseholdActivity(
    val id: String = UUID.randomUUID().toString(),
    val actorName: String,
    val actor: User? = null,
    val text: UiText
)
