package com.zallevan.fridgenotes.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * App-specific colour roles.
 */
data class AppColors(
    val paper: Color,
    val cardboard: Color,
    val cardboardLine: Color,
    val ink: Color,
    val inkSoft: Color,
    val sage: Color,
    val sageDark: Color,
    val yolk: Color,
    val yolkDark: Color,
    val berry: Color,
    val berryDark: Color = LightBerryDark,
    val sky: Color = LightSky,
    val skyDark: Color = LightSkyDark,
    val plum: Color = LightPlum,
    val plumDark: Color = LightPlumDark,
    val accentBlue: Color = sky,
    val accentBlueDark: Color = skyDark,
    val accentPlum: Color = plum,
    val accentPlumDark: Color = plumDark,
    val danger: Color = berry,
    val dangerDark: Color = berryDark,
    val dangerContainer: Color = berry.copy(alpha = 0.12f),
    // Pale sage wash behind success banners.
    val sageSoft: Color = sage.copy(alpha = 0.16f),
    val onPrimary: Color,
    val onPrimaryContainer: Color,
    val onSecondary: Color,
    val onSecondaryContainer: Color,
    val onTertiary: Color,
    val onTertiaryContainer: Color,
    val errorContainer: Color,
    val onErrorContainer: Color,
    val onDangerContainer: Color = berry
)
