/*
 * Defines the raw light and dark color values, groups each set into an AppColors instance, and
 * gives composables access to them through LocalAppColors, which falls back to the light set when
 * no provider supplies one. LocalAppColors is a static composition local, so providing a different
 * set recomposes everything below the provider instead of tracking individual reads. MagnetPalette
 * reads the five accent pairs both through AppColors and directly by name, so a changed accent
 * value shows up in magnets either way.
 */
package com.zallevan.fridgenotes.ui.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

// ─── Light Mode Colors ─────────────────────────────────────────────────────────
val LightPaper         = Color(0xFFFAF6EE)
/**
 * Card surface drawn over LightPaper; LightCardboardLine below is its outline shade.
 */
val LightCardboard     = Color(0xFFEFE7D4)
val LightCardboardLine = Color(0xFFDCD3BE)
/**
 * Main text color; LightInkSoft is the muted secondary text variant.
 */
val LightInk           = Color(0xFF2B2A28)
val LightInkSoft       = Color(0xFF6B6862)
/**
 * A Dark suffix names the deeper border shade of an accent, while a Dark prefix names the
 * dark-mode set; each accent pair becomes a magnet's color and borderColor.
 */
val LightSage          = Color(0xFF6B8F71)
val LightSageDark      = Color(0xFF4E6C54)
val LightYolk          = Color(0xFFE8A93B)
val LightYolkDark      = Color(0xFFA9762A)
/**
 * In LightAppColors this also serves as onTertiary and as errorContainer at 12% alpha.
 */
val LightBerry         = Color(0xFFB4485E)
val LightBerryDark     = Color(0xFF8E3547)
val LightSky           = Color(0xFF5B82A6)
val LightSkyDark       = Color(0xFF3F6485)
val LightPlum          = Color(0xFF8D6284)
val LightPlumDark      = Color(0xFF6B4363)

// ─── Dark Mode Colors ──────────────────────────────────────────────────────────
val DarkPaper          = Color(0xFF211E1A)
val DarkCardboard      = Color(0xFF322C24)
val DarkCardboardLine  = Color(0xFF453D32)
/**
 * Dark mode inverts the contrast: DarkInk is the light value here and the surfaces are the dark
 * ones.
 */
val DarkInk            = Color(0xFFF3EDE0)
val DarkInkSoft        = Color(0xFFA69C8A)
val DarkSage           = Color(0xFF82AC88)
val DarkSageDark       = Color(0xFF5D8264)
val DarkYolk           = Color(0xFFEFBB5C)
val DarkYolkDark       = Color(0xFFD9A03F)
val DarkBerry          = Color(0xFFD06C80)
/**
 * Same value as LightBerry, so the dark-mode berry border matches the light-mode berry fill; dark
 * errorContainer uses DarkBerry at 20% alpha instead.
 */
val DarkBerryDark      = Color(0xFFB4485E)
val DarkSky            = Color(0xFF7B9CC4)
/**
 * Same value as LightSky; DarkPlumDark likewise reuses LightPlum.
 */
val DarkSkyDark        = Color(0xFF5B82A6)
val DarkPlum           = Color(0xFFAA7B9F)
val DarkPlumDark       = Color(0xFF8D6284)

// ─── AppColors for Light Mode ──────────────────────────────────────────────────
val LightAppColors = AppColors(
    paper              = LightPaper,
    cardboard          = LightCardboard,
    cardboardLine      = LightCardboardLine,
    ink                = LightInk,
    inkSoft            = LightInkSoft,
    sage               = LightSage,
    sageDark           = LightSageDark,
    yolk               = LightYolk,
    yolkDark           = LightYolkDark,
    berry              = LightBerry,
    berryDark          = LightBerryDark,
    sky                = LightSky,
    skyDark            = LightSkyDark,
    plum               = LightPlum,
    plumDark           = LightPlumDark,
    onPrimary          = LightSky,
    onPrimaryContainer = LightSkyDark,
    onSecondaryContainer = LightPlum,
    onSecondary        = LightPlumDark,
    onTertiary         = LightBerry,
    onTertiaryContainer = LightBerryDark,
    errorContainer     = LightBerry.copy(alpha = 0.12f),
    onErrorContainer   = LightBerryDark
)

// ─── AppColors for Dark Mode ───────────────────────────────────────────────────
val DarkAppColors = AppColors(
    paper              = DarkPaper,
    cardboard          = DarkCardboard,
    cardboardLine      = DarkCardboardLine,
    ink                = DarkInk,
    inkSoft            = DarkInkSoft,
    sage               = DarkSage,
    sageDark           = DarkSageDark,
    yolk               = DarkYolk,
    yolkDark           = DarkYolkDark,
    berry              = DarkBerry,
    berryDark          = DarkBerryDark,
    sky                = DarkSky,
    skyDark            = DarkSkyDark,
    plum               = DarkPlum,
    plumDark           = DarkPlumDark,
    onPrimary          = DarkSky,
    onPrimaryContainer = DarkSkyDark,
    onSecondaryContainer = DarkPlum,
    onSecondary        = DarkPlumDark,
    onTertiary         = DarkBerry,
    onTertiaryContainer = DarkBerryDark,
    errorContainer     = DarkBerry.copy(alpha = 0.20f),
    onErrorContainer   = DarkBerry
)

// ─── CompositionLocal for Accessing AppColors in Composable Tree ───────────────
val LocalAppColors = staticCompositionLocalOf { LightAppColors }
