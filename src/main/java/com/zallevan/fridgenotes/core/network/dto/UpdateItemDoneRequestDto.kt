/*
 * Serializable request body carrying only the isDone flag to set on an item.
 */
package com.zallevan.fridgenotes.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class UpdateItemDoneRequestDto(val isDone: Boolean)
