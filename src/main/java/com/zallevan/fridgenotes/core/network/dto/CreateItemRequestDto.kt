/*
 * Serializable request body that carries only the text of a new item.
 */
package com.zallevan.fridgenotes.core.network.dto

import kotlinx.serialization.Serializable

@Serializable data class CreateItemRequestDto(val text: String)
