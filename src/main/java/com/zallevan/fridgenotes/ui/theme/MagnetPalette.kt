package com.zallevan.fridgenotes.ui.theme

/**
 * Fixed magnet palette of 5 colors.
 */
object MagnetPalette {

    const val DEFAULT_KEY = "yolk"

    /**
     * Get all available magnets using the specified AppColors,
     * so magnets follow the active color theme.
     */
    fun getAvailableMagnets(colors: AppColors, isDark: Boolean = false): List<MagnetSpec> = listOf(
        MagnetSpec("sage", "Sage", colors.sage, colors.sageDark),
        MagnetSpec("yolk", "Yolk", colors.yolk, colors.yolkDark),
        MagnetSpec("berry", "Berry", colors.berry, colors.berryDark),
        MagnetSpec("sky", "Sky", colors.sky, colors.skyDark),
        MagnetSpec("plum", "Plum", colors.plum, colors.plumDark)
    )

    /**
     * Get all available magnets from the fixed light/dark palette.
     * @param isDark Whether dark mode is active.
     */
    fun getAvailableMagnets(isDark: Boolean = false): List<MagnetSpec> = listOf(
        MagnetSpec(
            key = "sage",
            name = "Sage",
            color = if (isDark) DarkSage else LightSage,
            borderColor = if (isDark) DarkSageDark else LightSageDark
        ),
        MagnetSpec(
            key = "yolk",
            name = "Yolk",
            color = if (isDark) DarkYolk else LightYolk,
            borderColor = if (isDark) DarkYolkDark else LightYolkDark
        ),
        MagnetSpec(
            key = "berry",
            name = "Berry",
            color = if (isDark) DarkBerry else LightBerry,
            borderColor = if (isDark) DarkBerryDark else LightBerryDark
        ),
        MagnetSpec(
            key = "sky",
            name = "Sky",
            color = if (isDark) DarkSky else LightSky,
            borderColor = if (isDark) DarkSkyDark else LightSkyDark
        ),
        MagnetSpec(
            key = "plum",
            name = "Plum",
            color = if (isDark) DarkPlum else LightPlum,
            borderColor = if (isDark) DarkPlumDark else LightPlumDark
        )
    )

    /**
     * Resolve a user's magnet choice. If the color key is null, unknown, or not in the palette,
     * fall back to a deterministic default so the user always has a stable color.
     * @param colorKey The color key from the user record (e.g., "sage", "yolk").
     * @param userId Optional user ID for deterministic fallback assignment.
     * @param colors Optional AppColors to take the magnet colors from the active theme.
     * @param isDark Whether dark mode is active.
     * @return The resolved MagnetSpec for this user.
     */
    fun resolveUserMagnet(
        colorKey: String?,
        userId: String? = null,
        colors: AppColors? = null,
        isDark: Boolean = false
    ): MagnetSpec {
        // A given AppColors already fixes light or dark, so isDark only matters when colors is
        // null.
        val palette = if (colors != null) getAvailableMagnets(colors, isDark) else getAvailableMagnets(isDark)
        // Trimming and lowercasing let " Sage " match "sage"; a blank or unknown key falls through
        // to the fallback.
        colorKey?.trim()?.lowercase()?.let { key ->
            palette.find { it.key == key }?.let { return it }
        }

        // Deterministic default based on user ID
        return if (userId != null) {
            // String.hashCode is fixed by the platform spec, so a userId maps to the same magnet
            // on every run.
            val hash = userId.hashCode()
            // E.g. "ab".hashCode() is 97*31+98 = 3105, and 3105 % 5 = 0, giving sage.
            val index = Math.abs(hash % palette.size)
            // Both palette lists must keep this key order and size; changing either reassigns
            // every fallback user.
            palette[index]
        } else {
            palette[0]  // Default to sage if no user ID provided
        }
    }
}
