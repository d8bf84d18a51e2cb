/*
 * Serializable family-update body where each field is nullable and defaults to null, so callers
 * pass any subset.
 */
package com.zallevan.fridgenotes.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class UpdateFamilyRequestDto(
    val name: String? = null,
    val description: String? = null,
    val profilePictureUrl: String? = null,
    val bannerUrl: String? = null,
    val color: String? = null
)
