package com.zallevan.fridgenotes.core.settings

/**
 * In-app language preference. [code] is the language tag for the language.
 */
enum class AppLanguage(val code: String) {
    /**
     * ENGLISH is also the fallback in fromCode, so renaming or removing it changes that default.
     */
    ENGLISH("en"),
    FARSI("fa");

    companion object {
        /** Returns the matching enum for a language tag (case-insensitive),
         *  defaulting to English for unknown or empty values. */
        fun fromCode(code: String?): AppLanguage =
            entries.firstOrNull { it.code.equals(code, ignoreCase = true) } ?: ENGLISH
    }
}
