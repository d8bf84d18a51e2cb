/*
 * Immutable auth screen state; defaults start at phone entry, empty, idle and without error.
 */
package com.zallevan.fridgenotes.feature.auth

data class AuthState(
    val phoneNumber: String = "",
    val otp: String = "",
    val step: AuthStep = AuthStep.PhoneEntry,
    val isLoading: Boolean = false,
    val error: String? = null
)
