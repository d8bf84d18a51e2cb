package com.zallevan.fridgenotes.core.push

import com.zallevan.fridgenotes.core.result.Result

/**
 * Keeps the server's copy of this device's push token in step with Firebase and the session.
 */
interface PushTokenManager {
    /** Fetches the current Firebase token and sends it to the server while signed in. */
    suspend fun syncCurrentToken(): Result<Unit>

    /** Sends a token Firebase has just issued to the server while signed in. */
    suspend fun syncToken(token: String): Result<Unit>

    /** Blanks the server's token, so no more pushes reach this device. */
    suspend fun clearPushToken(): Result<Unit>
}
