package com.zallevan.fridgenotes.core.sms

import kotlinx.coroutines.flow.Flow

/**
 * Bridge to the Play Services SMS-Retriever API, used to auto-fill an OTP
 * from an incoming SMS.
 */
interface SmsRetrieverProvider {
    /**
     * Starts listening for an OTP SMS and emits the received code.
     */
    fun startListeningForOtp(): Flow<String>

    /**
     * 11-char truncated hash of this app's signing cert + package name.
     */
    fun getAppSignature(): String
}
