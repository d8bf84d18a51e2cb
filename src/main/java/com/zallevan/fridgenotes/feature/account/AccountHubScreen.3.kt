package com.zallevan.fridgenotes.feature.account

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zallevan.fridgenotes.R
import com.zallevan.fridgenotes.core.settings.AppLanguage
import com.zallevan.fridgenotes.core.settings.ThemeMode
import com.zallevan.fridgenotes.feature.settings.SettingsIntent
import com.zallevan.fridgenotes.feature.settings.SettingsState
import com.zallevan.fridgenotes.ui.theme.AppColors
import com.zallevan.fridgenotes.ui.theme.AppDimens

// Segmented row for picking the app theme mode.
@Composable
private fun ThemeOptionsRow(
    colors: AppColors,
    state: SettingsState,
    onIntent: (SettingsIntent) -> Unit,
) {
    // Clip comes before background so the paper fill takes the rounded shape, and padding comes
    // after it to leave a 4dp paper rim around the chips. IntrinsicSize.Min sets the row height to
    // what its chips need, so the chips have a bounded height to measure against.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
            .clip(RoundedCornerShape(AppDimens.chipCornerRadius))
            .background(colors.paper)
            .padding(4.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // The highlight is read from state, not kept here. A tap only sends an intent, so the
        // highlight moves once the new theme mode comes back in state. Equal weights give each
        // chip a third of the width whatever its label length.
        ThemeOptionChip(
            label = stringResource(R.string.settings_theme_system),
            selected = state.themeMode == ThemeMode.SYSTEM,
            onClick = { onIntent(SettingsIntent.ChangeThemeMode(ThemeMode.SYSTEM)) },
            modifier = Modifier.weight(1f),
        )
        ThemeOptionChip(
            label = stringResource(R.string.settings_theme_light),
            selected = state.themeMode == ThemeMode.LIGHT,
            onClick = { onIntent(SettingsIntent.ChangeThemeMode(ThemeMode.LIGHT)) },
            modifier = Modifier.weight(1f),
        )
        ThemeOptionChip(
            label = stringResource(R.string.settings_theme_dark),
            selected = state.themeMode == ThemeMode.DARK,
            onClick = { onIntent(SettingsIntent.ChangeThemeMode(ThemeMode.DARK)) },
            modifier = Modifier.weight(1f),
        )
    }
}

// Segmented row for picking the app language.
@Composable
private fun LanguageOptionsRow(
    colors: AppColors,
    state: SettingsState,
    onIntent: (SettingsIntent) -> Unit,
) {
    // This uses the same frame as the theme row, so the two rows match.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
            .clip(RoundedCornerShape(AppDimens.chipCornerRadius))
            .background(colors.paper)
            .padding(4.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // The language options reuse the theme chip. Each takes half the width, and the highlight
        // follows state.language after the intent is handled.
        ThemeOptionChip(
            label = stringResource(R.string.settings_lang_english),
            selected = state.language == AppLanguage.ENGLISH,
            onClick = { onIntent(SettingsIntent.ChangeLanguage(AppLanguage.ENGLISH)) },
            modifier = Modifier.weight(1f),
        )
        ThemeOptionChip(
            label = stringResource(R.string.settings_lang_farsi),
            selected = state.language == AppLanguage.FARSI,
            onClick = { onIntent(SettingsIntent.ChangeLanguage(AppLanguage.FARSI)) },
            modifier = Modifier.weight(1f),
        )
    }
}
