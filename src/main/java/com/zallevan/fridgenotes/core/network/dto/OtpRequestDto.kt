/*
 * Serializable request body asking for a one-time code for a phone number; appSignature is
 * optional and becomes null when absent on decoding.
 */
package com.zallevan.fridgenotes.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class OtpRequestDto(val phoneNumber: String, val appSignature: String? = null)
