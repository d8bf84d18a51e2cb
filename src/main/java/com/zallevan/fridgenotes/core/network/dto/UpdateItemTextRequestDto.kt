/*
 * Serializable request body that carries the new text for an item, as one string field.
 */
package com.zallevan.fridgenotes.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class UpdateItemTextRequestDto(
    val text: String,
)
