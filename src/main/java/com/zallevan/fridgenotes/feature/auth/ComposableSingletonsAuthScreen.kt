/*
 * Holds two Compose lambdas that render AuthScreen from fixed sample state with an ignored intent
 * handler, one on phone entry and one on code entry.
 */
package com.zallevan.fridgenotes.feature.auth

import androidx.compose.runtime.Composable

object ComposableSingletonsAuthScreen {
  @JvmField
  val phoneEntryPreview: @Composable () -> Unit = {
    val state = AuthState(phoneNumber = "09121234567")
    AuthScreen(state = state, onIntent = {})
  }

  @JvmField
  val otpEntryPreview: @Composable () -> Unit = {
    val state = AuthState(phoneNumber = "09121234567", otp = "1234", step = AuthStep.OtpEntry)
    AuthScreen(state = state, onIntent = {})
  }
}
