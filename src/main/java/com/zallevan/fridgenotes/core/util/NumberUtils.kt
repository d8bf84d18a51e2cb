package com.zallevan.fridgenotes.core.util

import java.text.NumberFormat
import java.util.Locale

/**
 * Locale-aware number formatting for Persian and English numerals.
 */
object NumberUtils {
    
    /**
     * Formats [number] with digit grouping separators using the given [locale].
     */
    fun formatNumber(
        number: Long,
        locale: Locale = Locale.getDefault(),
    ): String = NumberFormat.getInstance(locale).format(number)
    
    /**
     * Formats [number] with digit grouping separators using the given [locale].
     */
    fun formatNumber(
        number: Int,
        locale: Locale = Locale.getDefault(),
    ): String = NumberFormat.getInstance(locale).format(number)
    
    /**
     * Converts ASCII Western digits (0-9) to Persian numerals (U+06F0-U+06F9).
     */
    fun toPersianDigits(input: String): String {
        val persianDigits = charArrayOf('۰', '۱', '۲', '۳', '۴', '۵', '۶', '۷', '۸', '۹')
        return buildString(input.length) {
            input.forEach { char ->
                when {
                    // char - '0' yields the digit value 0..9 used as the array index.
                    char in '0'..'9' -> append(persianDigits[char - '0'])
                    else -> append(char)
                }
            }
        }
    }
    
    /**
     * Converts Eastern Arabic-Indic digits (U+0660-U+0669) and Persian
     * numerals (U+06F0-U+06F9) to ASCII Western digits (0-9).
     */
    fun toAsciiDigits(input: String): String {
        // Every character maps to exactly one character, so the output length equals the input
        // length.
        return buildString(input.length) {
            input.forEach { char ->
                when (char.code) {
                    in 0x06F0..0x06F9 -> append('0' + (char.code - 0x06F0))
                    in 0x0660..0x0669 -> append('0' + (char.code - 0x0660))
                    else -> append(char)
                }
            }
        }
    }
    
    // Persian (Iranian) mobile phone validation and formatting
    
    /**
     * Normalizes an Iranian mobile phone number to consistent format.
     * - Converts Eastern Arabic-Indic and Persian digits to ASCII 0-9
     * - Converts 0098... to +98...
     * - Strips spaces and other symbols (keeps leading + and digits)
     * - Returns empty string if no digits are found
     */
    fun normalizePhoneNumber(input: String): String {
        val asciiDigits = toAsciiDigits(input.trim())
        val cleaned = buildString {
            asciiDigits.forEachIndexed { index, char ->
                when {
                    char.isDigit() -> append(char)
                    // A '+' is kept only as the first character of the trimmed input; a '+'
                    // anywhere else is dropped.
                    char == '+' && index == 0 -> append(char)
                }
            }
        }
        
        // Ensure we have at least one digit, otherwise it's invalid (return empty)
        if (cleaned.none { it.isDigit() }) return ""
        
        // Iranian prefix handling
        val iranianPrefixRegex = """^(?:\+980|\+98|00980|0098|980|98|0)?(9\d{9})$""".toRegex()
        // Alternatives are tried in order and the group needs exactly "9" plus 9 digits at the
        // end, so "09121234567", "989121234567" and "9121234567" all yield "+989121234567".
        val match = iranianPrefixRegex.find(cleaned)
        
        // Numbers that are not Iranian mobiles are only rewritten when they start with "00", e.g.
        // "0044207" becomes "+44207"; anything else is returned as the cleaned digits.
        return if (match != null) {
            "+98${match.groupValues[1]}"
        } else if (cleaned.startsWith("00")) {
            "+" + cleaned.substring(2)
        } else {
            cleaned
        }
    }
    
    /**
     * Filters a string for Iranian mobile phone input.
     * Only allows Iranian mobile prefixes (starting with 9 or 09).
     * Silently ignores invalid characters and disallowed prefixes.
     */
    fun filterIranianPhoneInput(rawInput: String): String {
        // 1. Convert digits to ASCII and trim whitespace
        val asciiDigits = toAsciiDigits(rawInput.trim())
        if (asciiDigits.isEmpty()) return ""

        // 2. Normalize common international prefixes to a local leading '0'
        val workingNumber = when {
            // "+980" must be checked before "+98", otherwise the extra 0 would survive and produce
            // a "00" prefix.
            asciiDigits.startsWith("+980") -> "0" + asciiDigits.removePrefix("+980")
            asciiDigits.startsWith("+98") -> "0" + asciiDigits.removePrefix("+98")
            asciiDigits.startsWith("00980") -> "0" + asciiDigits.removePrefix("00980")
            asciiDigits.startsWith("0098") -> "0" + asciiDigits.removePrefix("0098")
            // 13 is "980" plus 10 digits; shorter input starting "980" is left as typed.
            asciiDigits.startsWith("980") && asciiDigits.length >= 13 -> "0" + asciiDigits.removePrefix("980")
            // Only "98" is removed so the following 9 stays, e.g. "989121234567" (12 chars)
            // becomes "09121234567"; shorter input such as "98912" is kept as a local number
            // starting with 9.
            asciiDigits.startsWith("989") && asciiDigits.length >= 12 -> "0" + asciiDigits.removePrefix("98")
            else -> asciiDigits
        }

        // 3. Keep valid ASCII digits, and drop everything else
        val cleaned = workingNumber.filter { it.isDigit() }
        if (cleaned.isEmpty()) return ""

        // 4. Filter prefixes & Cap length
        return when (cleaned[0]) {
            '0' -> {
                // A leading 0 followed by anything but 9 collapses to "0", so non-mobile prefixes
                // cannot be typed; a lone "0" is kept so typing can continue.
                if (cleaned.length >= 2 && cleaned[1] != '9') {
                    "0"
                } else {
                    // 11 is "09" plus 9 digits; a leading 9 caps at 10 for the same number without
                    // its 0.
                    cleaned.take(11)
                }
            }
            '9' -> cleaned.take(10)
            else -> ""
        }
    }

    /**
     * Checks if the input string contains a full, valid Iranian mobile phone number
     * according to our character-length rules (e.g., "09XXXXXXXXX" or "9XXXXXXXXX").
     */
    fun isCompleteIranianPhoneNumber(input: String): Boolean {
        // Non-digits are removed first, so spaced input such as "0912 123 4567" still counts as
        // complete.
        val digits = toAsciiDigits(input.trim()).filter { it.isDigit() }
        return when {
            digits.startsWith("09") -> digits.length == 11
            digits.startsWith("9") -> digits.length == 10
            else -> false
        }
    }
    
    /**
     * Validates an Iranian mobile phone number.
     * Accepts formats: 09xxxxxxxxx, +989xxxxxxxxx, 00989xxxxxxxxx
     * Returns false for landline numbers (0xx-xxxxxxxx).
     */
    fun isValidIranianPhoneNumber(input: String): Boolean {
        val normalized = normalizePhoneNumber(input)
        // 13 characters are "+989" plus 9 digits.
        return normalized.startsWith("+989") && normalized.length == 13 && normalized.substring(1).all { it.isDigit() }
    }
    
    /**
     * Formats an Iranian phone number for display/copying.
     * Format: 0912 123 4567
     */
    fun formatIranianPhoneNumber(input: String): String {
        val asciiDigits = toAsciiDigits(input.trim())
        
        val workingNumber = if (asciiDigits.startsWith("+98") || asciiDigits.startsWith("0098")) {
            val normalizedNumber = normalizePhoneNumber(asciiDigits)
            // substring(3) drops "+98", so "+989121234567" (or "00989121234567") becomes "09121234567".
            if (normalizedNumber.startsWith("+989") && normalizedNumber.length == 13) {
                "0" + normalizedNumber.substring(3)
            } else {
                asciiDigits.filter { it.isDigit() }
            }
        } else {
            asciiDigits.filter { it.isDigit() }
        }
        
        return when {
            workingNumber.startsWith("0") -> buildString {
                workingNumber.forEachIndexed { index, char ->
                    append(char)
                    // Spaces follow indices 3 and 6, giving "0912 123 4567"; the length check
                    // avoids a trailing space on partial input such as "0912".
                    if ((index == 3 || index == 6) && index < workingNumber.length - 1) {
                        append(' ')
                    }
                }
            }
            workingNumber.startsWith("9") -> buildString {
                workingNumber.forEachIndexed { index, char ->
                    append(char)
                    // Same grouping without the leading 0: "912 123 4567".
                    if ((index == 2 || index == 5) && index < workingNumber.length - 1) {
                        append(' ')
                    }
                }
            }
            else -> workingNumber
        }
    }
    
    /**
     * Formats an Iranian phone number for display directly in text,
     * applying spaces and wrapping to ensure correct left-to-right visual order under RTL bounds.
     * Format: \u200E\u2066 0912 123 4567 \u2069\u200E
     */
    fun formatIranianPhoneNumberForDisplay(input: String): String {
        val formatted = formatIranianPhoneNumber(input)
        if (formatted.isBlank()) return ""
        
        // Replace standard spaces with NBSP to prevent word-wrapping or BiDi breaking
        val nbspFormatted = formatted.replace(' ', '\u00A0')
        
        // Wrap in LRM + LRI to forcefully isolate it as a left-to-right segment
        return "\u200E\u2066$nbspFormatted\u2069\u200E"
    }
}
