/*
 * Builds the app's Ktor HTTP client on OkHttp, with WebSockets, JSON content negotiation, optional
 * debug logging and base-URL defaults. DynamicAuthPlugin asks tokenProvider for a token before
 * each request and adds it as a bearer header. The response validator calls onSessionRevoked when
 * a request that carried such a header is rejected. The token is fetched per request, so one
 * client keeps working after the token changes.
 */
package com.zallevan.fridgenotes.core.network

import android.util.Log
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.HttpResponseValidator
import io.ktor.client.plugins.api.ClientPlugin
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.plugins.websocket.WebSockets
import io.ktor.client.request.header
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json

val DynamicAuthPlugin: ClientPlugin<DynamicAuthConfig> = createClientPlugin("DynamicAuthPlugin", ::DynamicAuthConfig) {
    val config = pluginConfig

    onRequest { request, _ ->
        val token = config.tokenProvider()
        // A header already set on the request takes precedence, and a null token sends the request
        // without one, so callers can override or skip auth per call.
        if (token != null && !request.headers.contains(HttpHeaders.Authorization)) {
            request.headers.append(HttpHeaders.Authorization, "Bearer $token")
        }
    }
}

fun createHttpClient(
    baseUrl: String,
    tokenProvider: suspend () -> String? = { null },
    onSessionRevoked: (suspend () -> Unit)? = null,
    enableLogging: Boolean = false
): HttpClient = HttpClient(OkHttp) {
    install(WebSockets)

    install(DynamicAuthPlugin) {
        this.tokenProvider = tokenProvider
    }

    // Detect 401 (token expired/rejected) AND 403 on the scoped-token validation
    // endpoint (users/me) — both mean the token is no longer valid.
    // Skip auth endpoints so login/verify failures don't drop a valid session.
    HttpResponseValidator {
        validateResponse { response ->
            val status = response.status.value
            val path = response.request.url.encodedPath
            val hasAuth = response.request.headers.contains(HttpHeaders.Authorization)
            // Paths are matched by substring, so any path containing auth/ is exempt, and a
            // request without an Authorization header never triggers revocation.
            val is401 = status == 401 && hasAuth && !path.contains("auth/")
            val is403 = status == 403 && hasAuth && (path.contains("users/me") || path.endsWith("users/me"))
            if (is401 || is403) {
                // The validator throws nothing, so the caller still receives the 401 or 403
                // response after the callback runs.
                onSessionRevoked?.invoke()
            }
        }
    }

    install(ContentNegotiation) {
        json(Json {
            prettyPrint = true
            // Lenient parsing and ignoring unknown keys let responses with extra or loosely
            // formatted fields decode without failing.
            isLenient = true
            ignoreUnknownKeys = true
            encodeDefaults = true
        })
    }

    if (enableLogging) {
        install(Logging) {
            logger = object : Logger {
                override fun log(message: String) {
                    Log.d("ApiClient", message)
                }
            }
            level = LogLevel.ALL
            // Keep bearer tokens out of the log output
            sanitizeHeader { header -> header == HttpHeaders.Authorization }
        }
    }

    defaultRequest {
        // Relative request paths resolve against baseUrl, and every request defaults to a JSON
        // Content-Type.
        url(baseUrl)
        header(HttpHeaders.ContentType, ContentType.Application.Json)
    }
}
