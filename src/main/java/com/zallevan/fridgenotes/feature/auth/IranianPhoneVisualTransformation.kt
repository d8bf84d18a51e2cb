/*
 * Shows a raw digit string with spaces added, grouping it as 0xxx xxx xxxx when it starts with '0'
 * and as xxx xxx xxxx otherwise. Each branch pairs the spaced text with an OffsetMapping that
 * shifts cursor positions across the inserted spaces. Both directions clamp to the lengths of the
 * two strings.
 */
package com.zallevan.fridgenotes.feature.auth

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

/**
 * Displays an Iranian mobile number as the user types:
 *   09121234567  →  0912 123 4567
 *   9121234567   →  912 123 4567
 *
 * The underlying value is always the raw spaceless digit string.
 */
class IranianPhoneVisualTransformation : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        val raw = text.text
        if (raw.isEmpty()) {
            // Empty input gets no spaces, so positions map one to one.
            return TransformedText(text, OffsetMapping.Identity)
        }

        // Only the first character chooses the layout; any non-'0' start, even a non-digit, gets
        // the 10-digit grouping.
        val is11Digit = raw.startsWith('0')
        val builder = StringBuilder()

        if (is11Digit) {
            // 0xxx xxx xxxx
            for (i in raw.indices) {
                builder.append(raw[i])
                // The lastIndex check keeps a partial number from showing a trailing space, so
                // "0912" displays as "0912", not "0912 ".
                if ((i == 3 || i == 6) && i < raw.lastIndex) builder.append(' ')
            }
            val offsetMapping = object : OffsetMapping {
                override fun originalToTransformed(offset: Int): Int {
                    val o = offset.coerceIn(0, raw.length)
                    return when {
                        // Worked example with "09121234567": raw offset 4 stays 4, offset 5
                        // becomes 6 and offset 8 becomes 10.
                        o <= 4 -> o
                        o <= 7 -> o + 1
                        else   -> o + 2
                    }.coerceIn(0, builder.length)
                }

                override fun transformedToOriginal(offset: Int): Int {
                    val t = offset.coerceIn(0, builder.length)
                    return when {
                        t <= 4 -> t
                        // A cursor just after a space (transformed 5 or 9) maps back to the digit
                        // before it (4 or 7).
                        t <= 8 -> t - 1
                        else   -> t - 2
                    }.coerceIn(0, raw.length)
                }
            }
            return TransformedText(AnnotatedString(builder.toString()), offsetMapping)
        } else {
            // xxx xxx xxxx (10-digit)
            for (i in raw.indices) {
                builder.append(raw[i])
                if ((i == 2 || i == 5) && i < raw.lastIndex) builder.append(' ')
            }
            val offsetMapping = object : OffsetMapping {
                override fun originalToTransformed(offset: Int): Int {
                    val o = offset.coerceIn(0, raw.length)
                    return when {
                        // Spaces follow the third and sixth digits, so raw offset 4 maps to 5 and
                        // offset 7 maps to 9.
                        o <= 3 -> o
                        o <= 6 -> o + 1
                        else   -> o + 2
                    }.coerceIn(0, builder.length)
                }

                override fun transformedToOriginal(offset: Int): Int {
                    val t = offset.coerceIn(0, builder.length)
                    return when {
                        t <= 3 -> t
                        t <= 7 -> t - 1
                        else   -> t - 2
                    }.coerceIn(0, raw.length)
                }
            }
            return TransformedText(AnnotatedString(builder.toString()), offsetMapping)
        }
    }
}
