package com.zallevan.fridgenotes.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.platform.LocalConfiguration
import com.zallevan.fridgenotes.core.settings.ThemeMode

/** The app's own colour roles, provided by [FridgeNotesTheme]. */
val MaterialTheme.appColors: AppColors
    @Composable
    @ReadOnlyComposable
    get() = LocalAppColors.current

/**
 * SYSTEM follows the device; LIGHT and DARK override it. Previews may pass [darkTheme] directly.
 */
@Composable
fun FridgeNotesTheme(
    themeMode: ThemeMode = ThemeMode.SYSTEM,
    darkTheme: Boolean = when (themeMode) {
        ThemeMode.SYSTEM -> isSystemInDarkTheme()
        ThemeMode.LIGHT -> false
        ThemeMode.DARK -> true
    },
    content: @Composable () -> Unit,
) {
    val colors = if (darkTheme) DarkAppColors else LightAppColors
    // Material components (buttons, fields, sheets) draw from the same paper-and-ink palette.
    val colorScheme = if (darkTheme) {
        darkColorScheme(
            primary = colors.sage, onPrimary = colors.paper,
            secondary = colors.yolk, onSecondary = colors.ink,
            tertiary = colors.sky, error = colors.berry,
            errorContainer = colors.errorContainer, onErrorContainer = colors.onErrorContainer,
            background = colors.paper, onBackground = colors.ink,
            surface = colors.paper, onSurface = colors.ink,
            surfaceVariant = colors.cardboard, onSurfaceVariant = colors.inkSoft,
            outline = colors.cardboardLine,
        )
    } else {
        lightColorScheme(
            primary = colors.sage, onPrimary = colors.paper,
            secondary = colors.yolk, onSecondary = colors.ink,
            tertiary = colors.sky, error = colors.berry,
            errorContainer = colors.errorContainer, onErrorContainer = colors.onErrorContainer,
            background = colors.paper, onBackground = colors.ink,
            surface = colors.paper, onSurface = colors.ink,
            surfaceVariant = colors.cardboard, onSurfaceVariant = colors.inkSoft,
            outline = colors.cardboardLine,
        )
    }
    // Fraunces and Nunito Sans have no Persian glyphs, so Persian text uses Vazirmatn throughout.
    val persian = LocalConfiguration.current.locales[0].language == "fa"
    val typography = if (persian) fridgeTypography(Vazirmatn, Vazirmatn) else fridgeTypography(Fraunces, NunitoSans)

    CompositionLocalProvider(LocalAppColors provides colors) {
        MaterialTheme(
            colorScheme = colorScheme,
            typography = typography,
            content = content,
        )
    }
}
