/*
 * Streams family events from a WebSocket as a cold Flow, reconnecting until the collecting
 * coroutine is cancelled. Each text frame is decoded into a message DTO and mapped to a domain
 * event. Connection failures are retried with exponential backoff, which resets whenever a
 * connection opens.
 */
package com.zallevan.fridgenotes.core.websocket

import android.util.Log
import com.zallevan.fridgenotes.core.network.dto.FamilyWebSocketMessageDto
import com.zallevan.fridgenotes.domain.model.FamilyEvent
import io.ktor.client.HttpClient
import io.ktor.client.plugins.websocket.webSocket
import io.ktor.websocket.Frame
import io.ktor.websocket.readText
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.isActive
import kotlinx.serialization.json.Json

private const val TAG = "FamilyWebSocketClient"
/**
 * On repeated errors the wait goes 1000, 2000, 4000, 8000, then 16000 is capped to 15000 ms.
 */
private const val INITIAL_BACKOFF_MS = 1_000L
private const val MAX_BACKOFF_MS = 15_000L
private const val BACKOFF_MULTIPLIER = 2.0

@Singleton
class FamilyWebSocketClient @Inject constructor(
    private val httpClient: HttpClient,
) {
    /**
     * Unknown keys are ignored, so messages with extra fields still decode.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
    }

    /**
     * Each collector opens its own connection because the flow is cold.
     */
    fun observeFamilyEvents(familyId: String, wsBaseUrl: String = System.getProperty("fridgenotes.wsUrl", "wss://203.0.113.10")): Flow<FamilyEvent> = flow {
        var backoffMs = INITIAL_BACKOFF_MS
        while (currentCoroutineContext().isActive) {
            try {
                httpClient.webSocket(
                    urlString = "$wsBaseUrl/families/$familyId/ws"
                ) {
                    // connection established, reset backoff
                    backoffMs = INITIAL_BACKOFF_MS

                    // The loop ends when the server closes the socket, and non-text frames are
                    // skipped.
                    for (frame in incoming) {
                        if (frame is Frame.Text) {
                            val raw = frame.readText()
                            // Messages that cannot be parsed are dropped without closing the
                            // connection.
                            val event = parseEvent(raw, familyId) ?: continue
                            emit(event)
                        }
                    }
                }
                // The server closed the socket normally: wait before reconnecting, as after an error.
                delay(backoffMs)
            } catch (e: CancellationException) {
                // Rethrown so that cancellation ends the flow instead of triggering a retry.
                throw e
            } catch (e: Exception) {
                if (!currentCoroutineContext().isActive) break
                Log.w(TAG, "WebSocket error for family $familyId: ${e.message}. Retrying in ${backoffMs}ms")
                delay(backoffMs)
                // The wait above uses the current value. Doubling happens only after errors, not
                // after a normal close.
                backoffMs = (backoffMs * BACKOFF_MULTIPLIER).toLong().coerceAtMost(MAX_BACKOFF_MS)
            }
        }
    }

    /**
     * Returns null on any decoding or mapping failure.
     */
    private fun parseEvent(text: String, familyId: String): FamilyEvent? = try {
        json.decodeFromString<FamilyWebSocketMessageDto>(text).toDomain(familyId)
    } catch (e: Exception) {
        Log.w(TAG, "Failed to parse WebSocket message: $text", e)
        null
    }
}
