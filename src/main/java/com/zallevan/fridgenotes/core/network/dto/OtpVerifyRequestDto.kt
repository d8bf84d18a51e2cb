/*
 * Serializable request body pairing a phone number with the one-time code to check.
 */
package com.zallevan.fridgenotes.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class OtpVerifyRequestDto(val phoneNumber: String, val otp: String)
