/*
 * Returns the first letter or digit of a trimmed name, uppercased, or the fallback when the name
 * is null, blank or has neither.
 */
package com.zallevan.fridgenotes.core.util

object StringUtils {
    fun extractInitialLetter(
        name: String?,
        fallback: String = "N",
    ): String {
        val cleanName = name?.trim().orEmpty()
        if (cleanName.isEmpty()) return fallback

        var index = 0
        while (index < cleanName.length) {
            val codePoint = Character.codePointAt(cleanName, index)

            if (Character.isLetterOrDigit(codePoint)) {
                val initial = String(Character.toChars(codePoint))
                // Uppercasing can lengthen the result, so "ß" returns "SS".
                return initial.uppercase()
            }

            // Steps by whole code points so surrogate pairs are never split.
            index += Character.charCount(codePoint)
        }

        return fallback
    }
}
