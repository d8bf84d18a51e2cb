package com.zallevan.fridgenotes.core.network

/**
 * Configuration of [DynamicAuthPlugin]. The default provider yields no token, so requests go
 * without authentication until a provider is set.
 */
class DynamicAuthConfig {
    var tokenProvider: suspend () -> String? = { null }
}
