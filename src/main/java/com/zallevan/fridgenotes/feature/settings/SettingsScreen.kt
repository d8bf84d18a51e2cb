/*
 * Builds the settings screen, which covers theme, notifications, language, an about card and
 * log-out. SettingsScreen reads state and one-off effects from SettingsViewModel and hands the
 * state to the stateless SettingsContent. Every user choice goes back to the ViewModel as a
 * SettingsIntent, and the controls reflect only what the state reports. SettingsList stacks the
 * sections in a LazyColumn, and each section is framed by the shared SettingsCard. Log-out takes
 * two steps: the button only opens a confirm dialog, and the dialog's confirm action sends the
 * intent.
 */
package com.zallevan.fridgenotes.feature.settings

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.zallevan.fridgenotes.R
import com.zallevan.fridgenotes.core.settings.AppLanguage
import com.zallevan.fridgenotes.core.settings.ThemeMode
import com.zallevan.fridgenotes.ui.components.ConfirmActionDialog
import com.zallevan.fridgenotes.ui.theme.AppDimens
import com.zallevan.fridgenotes.ui.theme.appColors
import com.zallevan.fridgenotes.ui.theme.eyebrowStyle
import kotlinx.coroutines.flow.collectLatest
import androidx.compose.runtime.LaunchedEffect

/**
 * Settings screen.
 *
 * Route-level composable: wires [SettingsViewModel] into [SettingsContent].
 */
@Composable
fun SettingsScreen(
    onNavigateBack:   () -> Unit,
    onNavigateToAuth: () -> Unit,
    modifier:         Modifier = Modifier,
    viewModel:        SettingsViewModel = hiltViewModel(),
) {
    // The state is collected with lifecycle awareness, so collection pauses while the screen is
    // below the started state. Each new value recomposes SettingsContent.
    val state   by viewModel.state.collectAsStateWithLifecycle()
    // Because the key is Unit, this collector starts once when SettingsScreen enters composition
    // and is not restarted on recomposition. It is cancelled when the screen leaves composition.
    LaunchedEffect(Unit) {
        // collectLatest cancels the handling of one effect if a newer one arrives before it
        // finishes. Here each branch only calls a navigation callback.
        viewModel.effects.collectLatest { effect ->
            when (effect) {
                // This is navigation requested by the ViewModel. The top bar's back arrow calls
                // onNavigateBack directly and never passes through an effect.
                SettingsEffect.NavigateBack   -> onNavigateBack()
                SettingsEffect.NavigateToAuth -> onNavigateToAuth()
            }
        }
    }
    // viewModel::onIntent is handed down as the single sink for user actions, which keeps
    // SettingsContent free of any ViewModel reference.
    SettingsContent(
        state    = state,
        onIntent = viewModel::onIntent,
        onNavigateBack = onNavigateBack,
        modifier = modifier,
    )
}

// ── Stateless content composable ────────────────────────────────────────────────

@Composable
fun SettingsContent(
    state:          SettingsState,
    onIntent:       (SettingsIntent) -> Unit,
    onNavigateBack: () -> Unit,
    modifier:       Modifier = Modifier,
) {
    val colors = MaterialTheme.appColors
    // This flag is purely local UI state that decides whether the log-out dialog is visible. It
    // lives here, not in SettingsState, so the ViewModel only ever sees a confirmed log-out.
    var showLogoutConfirm by remember { mutableStateOf(false) }

    // The Scaffold supplies innerPadding sized to the top bar. The list applies it so its first
    // card starts below the bar instead of under it.
    Scaffold(
        modifier       = modifier.fillMaxSize(),
        topBar         = { SettingsTopBar(onNavigateBack = onNavigateBack) },
        containerColor = colors.paper,
    ) { innerPadding ->

        SettingsList(
            state    = state,
            onIntent = onIntent,
            onRequestLogOut = { showLogoutConfirm = true },
            modifier = Modifier.padding(innerPadding),
        )

        // The dialog is composed only while the flag is true. Dismissing it just clears the flag,
        // so nothing reaches the ViewModel unless the user confirms.
        if (showLogoutConfirm) {
            // On confirm, the flag is cleared before LogOutClicked is sent, so the dialog closes
            // whether or not the ViewModel navigates away.
            ConfirmActionDialog(
                title        = stringResource(R.string.settings_logout_confirm_title),
                message      = stringResource(R.string.settings_logout_confirm_message),
                confirmButtonText = stringResource(R.string.settings_logout),
                isDestructive = true,
                onDismiss    = { showLogoutConfirm = false },
                onConfirm    = {
                    showLogoutConfirm = false
                    onIntent(SettingsIntent.LogOutClicked)
                },
            )
        }
    }
}

// ── Top App Bar ─────────────────────────────────────────────────────────────────

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun SettingsTopBar(onNavigateBack: () -> Unit) {
    val colors = MaterialTheme.appColors
    // The bar is given the paper color so it matches the Scaffold container, and the opt-in above
    // is required because TopAppBar is marked experimental.
    TopAppBar(
        title = {
            Text(
                text  = stringResource(R.string.settings_title),
                color = colors.ink,
                style = MaterialTheme.typography.displayMedium,
            )
        },
        navigationIcon = {
            IconButton(onClick = onNavigateBack) {
                // The auto-mirrored arrow flips direction under a right-to-left layout, which
                // matters when Farsi is the selected language.
                Icon(
                    imageVector        = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = stringResource(R.string.back),
                    tint               = colors.ink,
                )
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = colors.paper,
        ),
    )
}

// ── Main list ────────────────────────────────────────────────────────────────────

@Composable
private fun SettingsList(
    state:  SettingsState,
    onIntent: (SettingsIntent) -> Unit,
    onRequestLogOut: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Items appear in the order they are declared below. spacedBy puts 20dp between neighbours, so
    // the footer ends up 20dp below the last card plus its own height.
    LazyColumn(
        modifier            = modifier
            .fillMaxSize()
            .padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp),
    ) {

        // ── Appearance ──────────────────────────────────────────────────
        item {
            // The section reports a bare ThemeMode, and this lambda wraps it into ChangeThemeMode.
            // The section itself knows nothing about intents.
            AppearanceSection(
                selectedMode       = state.themeMode,
                onSelectMode       = { onIntent(SettingsIntent.ChangeThemeMode(it)) },
            )
        }

        // ── Notifications ───────────────────────────────────────────────
        item {
            // The switch's new checked value is passed through unchanged as
            // ToggleNotifications(it).
            NotificationsSection(
                notificationsEnabled = state.notificationsEnabled,
                onToggle             = { onIntent(SettingsIntent.ToggleNotifications(it)) },
            )
        }

        // ── Language ─────────────────────────────────────────────────────
        item {
            // The chosen AppLanguage becomes ChangeLanguage. Whatever applies the locale lives
            // behind the ViewModel.
            LanguageSection(
                selectedLanguage   = state.language,
                onSelectLanguage   = { onIntent(SettingsIntent.ChangeLanguage(it)) },
            )
        }

        // ── About ────────────────────────────────────────────────────────
        item { AboutSection() }

        // ── Account ──────────────────────────────────────────────────────
        item { AccountSection(onLogOut = onRequestLogOut) }

        // The footer is the last lazy item, giving the list extra space after the Account card.
        item { SettingsFooter() }
    }
}

// ── Appearance section ──────────────────────────────────────────────────────────

@Composable
private fun AppearanceSection(
    selectedMode: ThemeMode,
    onSelectMode: (ThemeMode) -> Unit,
) {
    // The colors lookup sits inside the card's content lambda because that lambda is itself
    // composable.
    SettingsCard(title = stringResource(R.string.settings_appearance_section)) {
        val colors = MaterialTheme.appColors

        // Segmented control
        Row(
            modifier            = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min)
                .clip(RoundedCornerShape(AppDimens.chipCornerRadius))
                .background(colors.paper)
                .padding(4.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment     = Alignment.Top,
        ) {
            // Every chip gets weight(1f), so the three split the row's width equally after the 4dp
            // gaps. A chip is highlighted only when the state's mode equals its value.
            ThemeOptionChip(
                label      = stringResource(R.string.settings_theme_system),
                isSelected = selectedMode == ThemeMode.SYSTEM,
                onClick    = { onSelectMode(ThemeMode.SYSTEM) },
                modifier   = Modifier.weight(1f),
            )
            // Only the label and the ThemeMode value differ from the SYSTEM chip.
            ThemeOptionChip(
                label      = stringResource(R.string.settings_theme_light),
                isSelected = selectedMode == ThemeMode.LIGHT,
                onClick    = { onSelectMode(ThemeMode.LIGHT) },
                modifier   = Modifier.weight(1f),
            )
            // The DARK chip follows the same pattern; a tap sends DARK even when it is already
            // selected.
            ThemeOptionChip(
                label      = stringResource(R.string.settings_theme_dark),
                isSelected = selectedMode == ThemeMode.DARK,
                onClick    = { onSelectMode(ThemeMode.DARK) },
                modifier   = Modifier.weight(1f),
            )
        }
    }
}

// ── Notifications section ──────────────────────────────────────────────────────

@Composable
private fun NotificationsSection(
    notificationsEnabled: Boolean,
    onToggle:             (Boolean) -> Unit,
) {
    // The colors are read once here and captured by the card's content lambda.
    val colors = MaterialTheme.appColors
    SettingsCard(title = stringResource(R.string.settings_notifications_section)) {
        // With SpaceBetween and the weighted text column, the switch is pushed to the end edge.
        // The text wraps instead of overlapping it.
        Row(
            modifier          = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the text column all the width the switch leaves free. The 12dp end
            // padding keeps a gap before the switch.
            Column(modifier = Modifier.weight(1f).padding(end = 12.dp)) {
                Text(
                    text  = stringResource(R.string.settings_notifications_title),
                    color = colors.ink,
                    style = MaterialTheme.typography.bodyLarge,
                )
                // This 2dp gap separates the title from its subtitle.
                Spacer(Modifier.height(2.dp))
                Text(
                    text  = stringResource(R.string.settings_notifications_subtitle),
                    color = colors.inkSoft,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // The switch is controlled: checked comes only from state, so a tap sends the new
            // value and the thumb moves only after the state reflects it.
            Switch(
                checked         = notificationsEnabled,
                onCheckedChange = onToggle,
                colors          = SwitchDefaults.colors(
                    checkedThumbColor   = colors.paper,
                    checkedTrackColor   = colors.sage,
                    uncheckedThumbColor = colors.paper,
                    uncheckedTrackColor = colors.cardboardLine,
                ),
            )
        }
    }
}

// ── Language section ────────────────────────────────────────────────────────────

@Composable
private fun LanguageSection(
    selectedLanguage: AppLanguage,
    onSelectLanguage: (AppLanguage) -> Unit,
) {
    // The segmented row here is built exactly like the appearance one, so the two controls look
    // alike.
    SettingsCard(title = stringResource(R.string.settings_language_section)) {
        val colors = MaterialTheme.appColors
        // Segmented control — mirrors AppearanceSection styling
        Row(
            modifier            = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min)
                .clip(RoundedCornerShape(AppDimens.chipCornerRadius))
                .background(colors.paper)
                .padding(4.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment     = Alignment.Top,
        ) {
            // ThemeOptionChip is reused for language; with two weighted chips, each takes half the
            // row's width.
            ThemeOptionChip(
                label      = stringResource(R.string.settings_lang_english),
                isSelected = selectedLanguage == AppLanguage.ENGLISH,
                onClick    = { onSelectLanguage(AppLanguage.ENGLISH) },
                modifier   = Modifier.weight(1f),
            )
            // Selecting Farsi sends FARSI; the chip label comes from a string resource like the
            // others.
            ThemeOptionChip(
                label      = stringResource(R.string.settings_lang_farsi),
                isSelected = selectedLanguage == AppLanguage.FARSI,
                onClick    = { onSelectLanguage(AppLanguage.FARSI) },
                modifier   = Modifier.weight(1f),
            )
        }
    }
}

// ── About section ───────────────────────────────────────────────────────────────

@Composable
internal fun AboutSection() {
    // The section is internal rather than private, so it can be composed from elsewhere in the
    // module. It reads no state and shows only resource strings.
    val colors = MaterialTheme.appColors
    SettingsCard(title = stringResource(R.string.settings_about_section)) {
        Column(
            modifier            = Modifier.padding(horizontal = 4.dp, vertical = 2.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // The app name uses the larger displaySmall style; the version and tagline below use
            // the softer ink color.
            Text(
                text  = stringResource(R.string.app_name),
                color = colors.ink,
                style = MaterialTheme.typography.displaySmall,
            )
            // The 2dp gap keeps the version line close to the name.
            Spacer(Modifier.height(2.dp))
            Text(
                text  = stringResource(R.string.settings_version_label),
                color = colors.inkSoft,
                style = MaterialTheme.typography.bodySmall,
            )
            // A wider 6dp gap sets the tagline apart from the name and version block.
            Spacer(Modifier.height(6.dp))
            Text(
                text  = stringResource(R.string.settings_tagline),
                color = colors.inkSoft,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}

// ── Account section ─────────────────────────────────────────────────────────────

@Composable
private fun AccountSection(
    onLogOut: () -> Unit,
) {
    // The colors are read outside the card and captured by its content lambda.
    val colors = MaterialTheme.appColors
    SettingsCard(title = stringResource(R.string.settings_account_section)) {
        // Log out — danger button
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = AppDimens.minTouchTarget)
                .clip(RoundedCornerShape(AppDimens.chipCornerRadius))
                .background(colors.dangerContainer)
                .clickable(onClick = onLogOut)
                .padding(vertical = 14.dp),
            contentAlignment = Alignment.Center,
        ) {
            // Danger-colored text on dangerContainer marks this as destructive, and the confirm
            // dialog is likewise opened with isDestructive set to true.
            Text(
                text  = stringResource(R.string.settings_logout),
                color = colors.danger,
                style = MaterialTheme.typography.bodyMedium.copy(
                    fontWeight = FontWeight.SemiBold,
                ),
            )
        }
    }
}

// ── Footer ──────────────────────────────────────────────────────────────────────

// A bottom gap after the last card, so the list does not end flush with the screen edge.
@Composable
private fun SettingsFooter() {
    // The height adds to the list's 20dp item spacing, leaving 36dp below the Account card.
    Spacer(Modifier.height(16.dp))
}

// ── Shared components ───────────────────────────────────────────────────────────

@Composable
private fun SettingsCard(
    title:    String,
    modifier: Modifier = Modifier,
    content:  @Composable () -> Unit,
) {
    // SettingsCard frames each section: an eyebrow-styled caption above, then a rounded cardboard
    // box holding the content slot.
    val colors = MaterialTheme.appColors
    Column(modifier = modifier.fillMaxWidth()) {
        // The caption's 4dp start padding lines it up just inside the card's rounded edge.
        Text(
            text     = title,
            color    = colors.inkSoft,
            style    = eyebrowStyle,
            modifier = Modifier.padding(start = 4.dp, bottom = 8.dp),
        )
        // Clip, background and border all use the card corner radius, so the fill and the outline
        // follow the same curve. The 12dp padding comes last, so it insets the content inside the
        // border.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(AppDimens.cardCornerRadius))
                .background(colors.cardboard)
                .border(
                    width = AppDimens.cardboardBorderWidth,
                    color = colors.cardboardLine,
                    shape = RoundedCornerShape(AppDimens.cardCornerRadius),
                )
                .padding(12.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // The content lambda is placed at the top-start of the box, and sections fill the
            // width themselves.
            content()
        }
    }
}

/**
 * ThemeOptionChip is one segment of a segmented control, used for both the theme and language
 * rows. It animates between a sage fill with paper text when selected and a paper fill with ink
 * text otherwise.
 */
@Composable
private fun ThemeOptionChip(
    label:      String,
    isSelected: Boolean,
    onClick:    () -> Unit,
    modifier:   Modifier = Modifier,
) {
    // The colors are read here to pick the animation target colors from isSelected.
    val colors = MaterialTheme.appColors
    // When isSelected flips, the background animates to the new target color instead of jumping.
    // The label string identifies the animation in tooling.
    val bg by animateColorAsState(
        targetValue = if (isSelected) colors.sage else colors.paper,
        label       = "chip_bg",
    )
    // The text color animates in step with the background so it stays readable on both fills.
    val textColor by animateColorAsState(
        targetValue = if (isSelected) colors.paper else colors.ink,
        label       = "chip_text",
    )
    // fillMaxHeight works with the parent row's IntrinsicSize.Min, so every chip matches the
    // tallest one, for example when a single label wraps. clickable sits after clip, so its ripple
    // stays inside the rounded shape, and the padding comes last, so the whole chip responds to
    // taps.
    Box(
        modifier = modifier
            .fillMaxHeight()
            .defaultMinSize(minHeight = AppDimens.minTouchTarget)
            .clip(RoundedCornerShape(AppDimens.chipCornerRadius))
            .background(bg)
            .clickable(onClick = onClick)
            .padding(vertical = 10.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The font weight switches at once between SemiBold and Normal, while the colors fade. The
        // fixed 14sp overrides bodyMedium's size.
        Text(
            text  = label,
            color = textColor,
            style = MaterialTheme.typography.bodyMedium.copy(
                fontSize   = 14.sp,
                fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal,
            ),
        )
    }
}
