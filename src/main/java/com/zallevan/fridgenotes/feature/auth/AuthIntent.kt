/*
 * Lists the actions the auth screen can send: typed phone and code input, the request and verify
 * steps, going back, and dismissing an error.
 */
package com.zallevan.fridgenotes.feature.auth

sealed interface AuthIntent {
    data class PhoneNumberChanged(val phoneNumber: String) : AuthIntent
    data class OtpChanged(val otp: String) : AuthIntent
    data object RequestOtpClicked : AuthIntent
    data object VerifyOtpClicked : AuthIntent
    data object BackToPhoneClicked : AuthIntent
    data object DismissError : AuthIntent
}
