/*
 * Names the two stages of the auth flow, phone entry and code entry.
 */
package com.zallevan.fridgenotes.feature.auth

enum class AuthStep {
    PhoneEntry,
    OtpEntry
}
