package com.zallevan.fridgenotes.core.util

import java.time.Instant
import java.time.format.DateTimeParseException
import java.time.temporal.ChronoUnit
import java.util.Locale

/**
 * Simple relative time formatting.
 */
object TimeUtils {

    private const val SECONDS_PER_MINUTE = 60L
    private const val SECONDS_PER_HOUR = 3600L
    private const val SECONDS_PER_DAY = 86400L

    /**
     * Converts an ISO 8601 timestamp string to a human-readable relative time.
     * Returns "recently" (or its Farsi equivalent) if input is unparseable.
     *
     * The output language is inferred from [locale]: "fa" produces a Farsi string,
     * anything else produces English.
     */
    fun formatRelativeTime(
        isoTimestamp: String,
        locale: Locale = Locale.getDefault(),
    ): String {
        val recentlyInFarsi = "به\u200cتازگی"
        // Only the language is checked, so any "fa" locale gets Farsi regardless of country.
        val isFarsi = locale.language == "fa"

        return try {
            val timestamp = Instant.parse(isoTimestamp)
            val now = Instant.now()
            // Positive when the timestamp lies in the past; a future timestamp gives a negative
            // count.
            val seconds = ChronoUnit.SECONDS.between(timestamp, now)

            // Handle clock skew - future timestamps show as "just now"
            val safeSeconds = seconds.coerceAtLeast(0L)

            if (isFarsi) formatRelativeTimeFarsi(safeSeconds, locale)
            else formatRelativeTimeEnglish(safeSeconds)
        } catch (_: DateTimeParseException) {
            if (isFarsi) recentlyInFarsi else "recently"
        } catch (_: Exception) {
            // Any other failure gets the same fallback text instead of propagating.
            if (isFarsi) recentlyInFarsi else "recently"
        }
    }

    private fun formatRelativeTimeEnglish(seconds: Long): String {
        return when {
            seconds < SECONDS_PER_MINUTE -> "just now"
            // Integer division truncates: 119 seconds shows "1m ago" and 3599 shows "59m ago".
            seconds < SECONDS_PER_HOUR -> "${seconds / SECONDS_PER_MINUTE}m ago"
            seconds < SECONDS_PER_DAY -> "${seconds / SECONDS_PER_HOUR}h ago"
            else -> "${seconds / SECONDS_PER_DAY}d ago"
        }
    }

    private fun formatRelativeTimeFarsi(seconds: Long, locale: Locale): String {
        return when {
            seconds < SECONDS_PER_MINUTE -> "لحظاتی پیش"
            // The count is formatted with the locale's NumberFormat rather than as plain ASCII
            // digits.
            seconds < SECONDS_PER_HOUR -> "${NumberUtils.formatNumber(seconds / SECONDS_PER_MINUTE, locale)} دقیقه پیش"
            seconds < SECONDS_PER_DAY -> "${NumberUtils.formatNumber(seconds / SECONDS_PER_HOUR, locale)} ساعت پیش"
            else -> "${NumberUtils.formatNumber(seconds / SECONDS_PER_DAY, locale)} روز پیش"
        }
    }
}
