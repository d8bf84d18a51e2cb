/*
 * Builds the account hub screen, which puts the profile editor and the app settings on one
 * scrolling page. AccountHubRoute reads state and one-off effects from the profile and settings
 * view models. It turns each effect into a navigation callback or a toast and hands the state and
 * intent callbacks down. accountHubBody stacks titled HubCard sections, each of which forwards
 * user actions as ProfileIntent or SettingsIntent values. Logout goes through two steps: the
 * button only raises a confirmation flag held in the body, and only the dialog's confirm action
 * sends the logout intent.
 */
package com.zallevan.fridgenotes.feature.account

import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.zallevan.fridgenotes.feature.profile.ProfileEffect
import com.zallevan.fridgenotes.feature.profile.ProfileViewModel
import com.zallevan.fridgenotes.feature.settings.SettingsEffect
import com.zallevan.fridgenotes.feature.settings.SettingsViewModel
import kotlinx.coroutines.flow.collectLatest
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zallevan.fridgenotes.R
import com.zallevan.fridgenotes.feature.profile.ProfileIntent
import com.zallevan.fridgenotes.feature.profile.ProfileState
import com.zallevan.fridgenotes.feature.settings.SettingsState
import com.zallevan.fridgenotes.ui.components.ConfirmActionDialog
import com.zallevan.fridgenotes.ui.components.FullScreenImageViewerDialog
import com.zallevan.fridgenotes.ui.theme.AppColors
import com.zallevan.fridgenotes.ui.theme.MagnetSpec
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import com.zallevan.fridgenotes.core.settings.AppLanguage
import com.zallevan.fridgenotes.core.settings.ThemeMode
import com.zallevan.fridgenotes.feature.settings.SettingsIntent
import com.zallevan.fridgenotes.ui.theme.AppDimens
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.runtime.remember
import androidx.compose.ui.text.font.FontWeight
import com.zallevan.fridgenotes.domain.model.User
import com.zallevan.fridgenotes.ui.components.FridgeMagnetAvatar
import com.zallevan.fridgenotes.ui.theme.appColors
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import com.zallevan.fridgenotes.core.ui.UiText
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.border
import com.zallevan.fridgenotes.ui.theme.eyebrowStyle
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.ui.unit.sp

// Wires the profile and settings view models, collects their state and effects,
// and passes the results to the account hub content.
@Composable
fun AccountHubRoute(
    onNavigateBack: () -> Unit,
    onNavigateToAuth: () -> Unit,
    onNavigateToIntro: () -> Unit = {},
    modifier: Modifier = Modifier,
    profileViewModel: ProfileViewModel = hiltViewModel(),
    settingsViewModel: SettingsViewModel = hiltViewModel(),
) {
    // Both states are collected with lifecycle awareness, so collection pauses while the screen is
    // below STARTED and the last value is kept.
    val profileState by profileViewModel.state.collectAsStateWithLifecycle()
    val settingsState by settingsViewModel.state.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // Keyed on Unit, so this collector starts once when the route enters composition and keeps the
    // callbacks it captured then; it is cancelled when the route leaves composition.
    LaunchedEffect(Unit) {
        // collectLatest cancels handling of an earlier effect when a new one arrives; every branch
        // here returns at once, so no effect is cut short in practice.
        profileViewModel.effects.collectLatest { effect ->
            when (effect) {
                ProfileEffect.NavigateBack -> onNavigateBack()
                ProfileEffect.NavigateToAuth -> onNavigateToAuth()
                // The hub shows the settings itself, so there is nowhere else to go.
                ProfileEffect.NavigateToSettings -> Unit
                is ProfileEffect.ShowToast ->
                    Toast.makeText(context, effect.message.asString(context), Toast.LENGTH_SHORT).show()
            }
        }
    }
    // A separate coroutine is used so each view model's effects are handled independently and
    // neither stream blocks the other.
    LaunchedEffect(Unit) {
        settingsViewModel.effects.collectLatest { effect ->
            when (effect) {
                // Settings can end the screen or send the user to sign-in, for example after
                // logout; both reuse the same callbacks as the profile effects.
                SettingsEffect.NavigateBack -> onNavigateBack()
                SettingsEffect.NavigateToAuth -> onNavigateToAuth()
            }
        }
    }

    // State values are passed down rather than the view models, and intents go back through method
    // references to onIntent.
    AccountHubContent(
        profileState = profileState,
        settingsState = settingsState,
        onProfileIntent = profileViewModel::onIntent,
        onSettingsIntent = settingsViewModel::onIntent,
        onNavigateBack = onNavigateBack,
        onNavigateToIntro = onNavigateToIntro,
        modifier = modifier,
    )
}

/**
 * Draws the back arrow with a localized content description, tinted with the theme's ink colour.
 */
@Composable
private fun BackButton(
    onClick: () -> Unit,
    colors: AppColors,
) {
    IconButton(onClick = onClick) {
        Icon(
            Icons.AutoMirrored.Filled.ArrowBack,
            stringResource(R.string.back),
            tint = colors.ink,
        )
    }
}

/**
 * The scrolling hub body: six section cards, followed by the logout confirmation and the
 * full-screen photo viewer when they are shown. The picker sheet itself is drawn by the caller,
 * which owns its flag; showHowToUse is the caller's too and no card shows it.
 */
@Suppress("LongParameterList", "UNUSED_PARAMETER")
@Composable
internal fun accountHubBody(
    scrollState: ScrollState,
    onSettingsAction: (SettingsIntent) -> Unit,
    state: ProfileState,
    spec: MagnetSpec,
    onAction: (ProfileIntent) -> Unit,
    colorOptions: List<MagnetSpec>,
    colors: AppColors,
    showPhotoPicker: Boolean,
    onOpenPhotoPicker: () -> Unit,
    viewedPhotoUri: String?,
    onViewedPhotoUriChange: (String?) -> Unit,
    settings: SettingsState,
    showHowToUse: Boolean,
    onShowHowToUseChange: (Boolean) -> Unit,
    innerPadding: PaddingValues,
) {
    // The confirmation flag lives only in this composition, so the view model never sees a
    // pending logout.
    val confirmLogout = remember { mutableStateOf(false) }
    // innerPadding is applied before verticalScroll, so the insets stay fixed outside the
    // scrolling area. The padding after it moves with the content.
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .verticalScroll(scrollState)
                .padding(horizontal = 20.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp),
    ) {
        // Cards appear in this fixed order, top to bottom. The 20dp spacedBy gap separates each
        // card from the next.
        HubCard(title = stringResource(R.string.account_profile_section)) {
            ProfileSection(
                state = state,
                spec = spec,
                onAction = onAction,
                colorOptions = colorOptions,
                colors = colors,
                onOpenPhotoPicker = onOpenPhotoPicker,
                onViewPhoto = onViewedPhotoUriChange,
            )
        }
        // The appearance, language and notification cards all read the same SettingsState and send
        // their changes through onSettingsAction.
        HubCard(title = stringResource(R.string.settings_appearance_section)) {
            AppearanceSection(colors = colors, settings = settings, onAction = onSettingsAction)
        }
        HubCard(title = stringResource(R.string.settings_language_section)) {
            LanguageSection(colors = colors, settings = settings, onAction = onSettingsAction)
        }
        HubCard(title = stringResource(R.string.settings_notifications_section)) {
            NotificationsSection(settings = settings, onAction = onSettingsAction, colors = colors)
        }
        HubCard(title = stringResource(R.string.settings_about_section)) {
            AboutSection(colors = colors)
        }
        // The account card gets the confirmation flag itself, so tapping logout only sets it to
        // true here; the intent is sent from the dialog below.
        HubCard(title = stringResource(R.string.settings_account_section)) {
            AccountSection(colors = colors, confirmLogout = confirmLogout)
        }
        // Together with the 20dp gap before it and the 12dp vertical padding, this leaves 48dp of
        // space below the last card.
        Spacer(Modifier.height(16.dp))
    }

    // Because the flag uses remember rather than rememberSaveable, an open confirmation is dropped
    // if the activity is recreated.
    if (confirmLogout.value) {
        // Declared after the Column, so the dialog is composed on top of the scrolling content.
        ConfirmActionDialog(
            title = stringResource(R.string.settings_logout_confirm_title),
            message = stringResource(R.string.settings_logout_confirm_message),
            confirmButtonText = stringResource(R.string.settings_logout),
            isDestructive = true,
            onDismiss = { confirmLogout.value = false },
            onConfirm = {
                onSettingsAction(SettingsIntent.LogOutClicked)
                confirmLogout.value = false
            },
        )
    }

    // Full-screen view of a tapped profile photo.
    viewedPhotoUri?.let { uri ->
        FullScreenImageViewerDialog(
            imageUri = uri,
            title = stringResource(R.string.profile_title),
            onDismiss = { onViewedPhotoUriChange(null) },
        )
    }
}

// The six cards' contents: each section wraps the row that draws it, so the body reads as a list
// of titled cards.
@Composable
private fun ProfileSection(
    state: ProfileState,
    spec: MagnetSpec,
    onAction: (ProfileIntent) -> Unit,
    colorOptions: List<MagnetSpec>,
    colors: AppColors,
    onOpenPhotoPicker: () -> Unit,
    onViewPhoto: (String) -> Unit,
) {
    // Arguments are passed by position, so their order must match AccountHubColumn's parameter
    // order.
    AccountHubColumn(state, spec, onAction, colorOptions, colors, onOpenPhotoPicker, onViewPhoto)
}

/**
 * Wraps the theme chip row.
 */
@Composable
private fun AppearanceSection(colors: AppColors, settings: SettingsState, onAction: (SettingsIntent) -> Unit) {
    ThemeOptionsRow(colors = colors, state = settings, onIntent = onAction)
}

/**
 * Wraps the language chip row.
 */
@Composable
private fun LanguageSection(colors: AppColors, settings: SettingsState, onAction: (SettingsIntent) -> Unit) {
    LanguageOptionsRow(colors = colors, state = settings, onIntent = onAction)
}

/**
 * Wraps the notifications toggle row.
 */
@Composable
private fun NotificationsSection(settings: SettingsState, onAction: (SettingsIntent) -> Unit, colors: AppColors) {
    NotificationsSettingRow(state = settings, onIntent = onAction, colors = colors)
}

/**
 * Shows the app identity block in the About card.
 */
@Composable
private fun AboutSection(colors: AppColors) {
    AppIdentityBlock(colors = colors)
}

/**
 * Passes the shared confirmation flag to the logout button, which may only set it.
 */
@Composable
private fun AccountSection(colors: AppColors, confirmLogout: MutableState<Boolean>) {
    LogoutButton(colors = colors, showLogoutConfirm = confirmLogout)
}

// Segmented row for picking the app theme mode.
@Composable
private fun ThemeOptionsRow(
    colors: AppColors,
    state: SettingsState,
    onIntent: (SettingsIntent) -> Unit,
) {
    // IntrinsicSize.Min makes the row as tall as its tallest chip; the chips use fillMaxHeight, so
    // all of them share that height even if one label wraps.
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
        // weight(1f) on each chip splits the width equally. For example, a 300dp row minus 8dp of
        // padding and two 4dp gaps gives each chip about 94.7dp.
        ThemeOptionChip(
            label = stringResource(R.string.settings_theme_system),
            isSelected = state.themeMode == ThemeMode.SYSTEM,
            onClick = { onIntent(SettingsIntent.ChangeThemeMode(ThemeMode.SYSTEM)) },
            modifier = Modifier.weight(1f),
        )
        // The selected state comes from comparing with the single themeMode value, so at most one
        // chip is highlighted at a time.
        ThemeOptionChip(
            label = stringResource(R.string.settings_theme_light),
            isSelected = state.themeMode == ThemeMode.LIGHT,
            onClick = { onIntent(SettingsIntent.ChangeThemeMode(ThemeMode.LIGHT)) },
            modifier = Modifier.weight(1f),
        )
        // A tap only sends the intent; the highlight moves once the view model publishes the new
        // themeMode.
        ThemeOptionChip(
            label = stringResource(R.string.settings_theme_dark),
            isSelected = state.themeMode == ThemeMode.DARK,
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
    // Uses the same segmented layout as the theme row so both controls line up.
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
        // ThemeOptionChip is reused for languages. With two weighted chips, a 300dp row gives each
        // chip (300 − 8 − 4) / 2 = 144dp.
        ThemeOptionChip(
            label = stringResource(R.string.settings_lang_english),
            isSelected = state.language == AppLanguage.ENGLISH,
            onClick = { onIntent(SettingsIntent.ChangeLanguage(AppLanguage.ENGLISH)) },
            modifier = Modifier.weight(1f),
        )
        // Selection follows state.language, so the highlighted chip changes only after the view
        // model applies the new language.
        ThemeOptionChip(
            label = stringResource(R.string.settings_lang_farsi),
            isSelected = state.language == AppLanguage.FARSI,
            onClick = { onIntent(SettingsIntent.ChangeLanguage(AppLanguage.FARSI)) },
            modifier = Modifier.weight(1f),
        )
    }
}

/**
 * A text column on the left and a switch on the right, with the switch bound to
 * notificationsEnabled.
 */
@Composable
private fun NotificationsSettingRow(state: SettingsState, onIntent: (SettingsIntent) -> Unit, colors: AppColors) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        // The weighted text column takes the leftover width and wraps its text, so the Switch
        // keeps its natural size.
        Column(Modifier.weight(1f).padding(end = 12.dp)) {
            Text(
                stringResource(R.string.settings_notifications_title),
                color = colors.ink,
                style = MaterialTheme.typography.bodyLarge,
            )
            Spacer(Modifier.height(2.dp))
            Text(
                stringResource(R.string.settings_notifications_subtitle),
                color = colors.inkSoft,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        // The switch is controlled: checked always mirrors state, so a tap sends the requested
        // value and the switch flips only when the state updates.
        Switch(
            checked = state.notificationsEnabled,
            onCheckedChange = { enabled ->
                onIntent(SettingsIntent.ToggleNotifications(enabled))
            },
            colors = SwitchDefaults.colors(
                checkedTrackColor = colors.sage,
                checkedThumbColor = colors.paper,
                uncheckedTrackColor = colors.cardboardLine,
                uncheckedThumbColor = colors.paper,
            ),
        )
    }
}

/**
 * Shows the app name, a version label and a tagline, all read from string resources.
 */
@Composable
private fun AppIdentityBlock(colors: AppColors) {
    Column(Modifier.padding(horizontal = 4.dp, vertical = 2.dp)) {
        Text(
            stringResource(R.string.app_name),
            color = colors.ink,
            style = MaterialTheme.typography.displaySmall,
        )
        Spacer(Modifier.height(2.dp))
        Text(
            stringResource(R.string.settings_version_label),
            color = colors.inkSoft,
            style = MaterialTheme.typography.bodySmall,
        )
        Spacer(Modifier.height(6.dp))
        Text(
            stringResource(R.string.settings_tagline),
            color = colors.inkSoft,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

// This part of the account hub screen holds the logout button, the profile avatar with
// its photo or initial, and the handlers for logging out and for clearing a pending photo.
@Composable
private fun LogoutButton(
    colors: AppColors,
    showLogoutConfirm: MutableState<Boolean>
) {
    // clickable is placed before the vertical padding, so the whole padded area responds to taps.
    // defaultMinSize keeps the button at least the minimum touch-target height.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = AppDimens.minTouchTarget)
            .clip(RoundedCornerShape(AppDimens.chipCornerRadius))
            .background(colors.dangerContainer)
            .clickable { showLogoutConfirm.value = true }
            .padding(vertical = 14.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = stringResource(R.string.settings_logout),
            style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold),
            color = colors.danger
        )
    }
}

/**
 * Closes the confirmation by clearing the flag and sends nothing.
 */
private fun MutableState<Boolean>.dismiss() {
    value = false
}

/**
 * Clears the flag first, then sends LogOutClicked, so the dialog is gone before any effect from
 * the logout is handled.
 */
private fun MutableState<Boolean>.confirm(onIntent: (SettingsIntent) -> Unit) {
    value = false
    onIntent(SettingsIntent.LogOutClicked)
}

@Composable
internal fun HubAvatar(
    user: User?,
    spec: MagnetSpec,
    onChangePhoto: () -> Unit,
    onViewPhoto: (String) -> Unit
) {
    // hasPhoto treats null, empty and whitespace-only URLs alike, so a blank URL shows the initial
    // placeholder.
    val colors = MaterialTheme.appColors
    val photoUrl = user?.profilePictureUrl
    val hasPhoto = !photoUrl.isNullOrBlank()
    // Tapping the avatar opens the photo only when one is set
    val onPhotoClick = if (hasPhoto) remember(user, onViewPhoto) {
        { onViewPhoto(user!!.profilePictureUrl!!) }
    } else null

    // BottomEnd puts the camera button at the avatar's bottom end corner, over the 84dp magnet.
    Box(contentAlignment = Alignment.BottomEnd) {
        // Placeholder initial: a name such as "alex" shows "A"; a null user, null name or empty
        // name shows "U".
        FridgeMagnetAvatar(
            color = spec.color,
            borderColor = spec.borderColor,
            size = 84.dp,
            imageUrl = photoUrl,
            onClick = onPhotoClick,
            placeholderContent = {
                Text(
                    text = user?.name?.firstOrNull()?.toString()?.uppercase() ?: "U",
                    style = MaterialTheme.typography.displayMedium,
                    color = colors.paper
                )
            }
        )
        // The camera button is always shown and always opens the change-photo flow, whether or not
        // a photo exists.
        IconButton(
            onClick = onChangePhoto,
            modifier = Modifier
                .size(28.dp)
                .clip(CircleShape)
                .background(spec.borderColor)
        ) {
            // The 16dp icon sits inside the 28dp circle, filled with the magnet's border colour.
            Icon(
                imageVector = Icons.Default.PhotoCamera,
                contentDescription = stringResource(R.string.change_photo),
                tint = colors.paper,
                modifier = Modifier.size(16.dp)
            )
        }
    }
}

/**
 * Clears a pending photo value by setting it to null.
 */
private fun MutableState<String?>.clearPending() {
    value = null
}

/**
 * Shows the read-only phone number above an editable display-name field whose text is owned by the
 * caller.
 */
@Composable
internal fun ProfileFields(
    phoneNumber: String,
    nameInput: String,
    onNameChange: (String) -> Unit,
) {
    val colors = MaterialTheme.appColors

    Column(modifier = Modifier.fillMaxWidth()) {
        // Phone (read-only)
        Text(
            text = stringResource(R.string.auth_phone_label),
            style = MaterialTheme.typography.bodySmall,
            color = colors.inkSoft,
        )
        Spacer(modifier = Modifier.height(4.dp))
        // The field is readOnly and its onValueChange does nothing, so the phone number stays
        // equal to the passed value.
        OutlinedTextField(
            value = phoneNumber,
            onValueChange = {},
            modifier =
                Modifier
                    .fillMaxWidth(),
            readOnly = true,
            shape = RoundedCornerShape(AppDimens.inputCornerRadius),
            colors =
                OutlinedTextFieldDefaults.colors(
                    focusedTextColor = colors.inkSoft,
                    unfocusedTextColor = colors.inkSoft,
                    focusedContainerColor = colors.cardboard,
                    unfocusedContainerColor = colors.cardboard,
                    focusedBorderColor = colors.cardboardLine,
                    unfocusedBorderColor = colors.cardboardLine,
                ),
        )

        Spacer(modifier = Modifier.height(14.dp))

        // Display name
        Text(
            text = stringResource(R.string.onboarding_name_label),
            style = MaterialTheme.typography.bodySmall,
            color = colors.inkSoft,
        )
        Spacer(modifier = Modifier.height(4.dp))
        // Controlled by nameInput: each keystroke goes to onNameChange, and the shown text changes
        // only when the caller passes the new value back.
        OutlinedTextField(
            value = nameInput,
            onValueChange = onNameChange,
            modifier =
                Modifier
                    .fillMaxWidth(),
            shape = RoundedCornerShape(AppDimens.inputCornerRadius),
            colors =
                OutlinedTextFieldDefaults.colors(
                    focusedTextColor = colors.ink,
                    unfocusedTextColor = colors.ink,
                    focusedContainerColor = colors.cardboard,
                    unfocusedContainerColor = colors.cardboard,
                    focusedBorderColor = colors.sage,
                    unfocusedBorderColor = colors.cardboardLine,
                ),
        )
    }
}

/**
 * Error and success banners are independent; when both are non-null, both show, with the error
 * above.
 */
@Composable
internal fun ProfileStatusBanners(
    error: UiText?,
    successMessage: UiText?,
) {
    val colors = MaterialTheme.appColors

    // Fades in when an error appears; the inner let is needed because error is still nullable
    // inside the content lambda.
    AnimatedVisibility(
        visible = error != null,
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        error?.let {
            Box(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(AppDimens.chipCornerRadius))
                        .background(colors.dangerContainer)
                        .padding(12.dp),
            ) {
                // asString() resolves the UiText in composition, so resource-backed messages
                // follow the current language.
                Text(
                    text = it.asString(),
                    style = MaterialTheme.typography.bodySmall,
                    color = colors.danger,
                )
            }
        }
    }

    // Uses the same layout as the error banner, with sageSoft and inkSoft in place of the danger
    // colours.
    AnimatedVisibility(
        visible = successMessage != null,
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        successMessage?.let {
            Box(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(AppDimens.chipCornerRadius))
                        .background(colors.sageSoft)
                        .padding(12.dp),
            ) {
                Text(
                    text = it.asString(),
                    style = MaterialTheme.typography.bodySmall,
                    color = colors.inkSoft,
                )
            }
        }
    }
}

// Content shown for a profile status banner inside an animated visibility scope;
// nothing is drawn when there is no text.
@Composable
private fun AnimatedVisibilityScope.ProfileStatusBannerContent(
    text: UiText?,
    colors: AppColors,
) {
    // The AnimatedVisibilityScope receiver means this can only be called from inside an
    // AnimatedVisibility content block. The background is sage at 12% alpha.
    text?.let {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(AppDimens.chipCornerRadius))
                .background(colors.sage.copy(alpha = 0.12f))
                .padding(12.dp),
        ) {
            Text(
                text = it.asString(),
                style = MaterialTheme.typography.bodySmall,
                color = colors.sageDark,
            )
        }
    }
}

/**
 * Titled card: an eyebrow label above a bordered cardboard box that holds [content].
 */
@Composable
private fun HubCard(
    title: String,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // The title sits outside the box, so it is not clipped or bordered with the card.
    val colors = MaterialTheme.appColors
    Column(
        modifier = modifier.fillMaxWidth(),
    ) {
        Text(
            text = title,
            style = eyebrowStyle,
            color = colors.inkSoft,
            modifier = Modifier.padding(start = 4.dp, bottom = 8.dp),
        )
        // clip, background and border all use the same corner radius, so the fill and outline
        // match. The 14dp padding after the border insets the content from it.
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
                .padding(14.dp),
        ) { content() }
    }
}

/**
 * A selectable chip whose background and text colours animate between the selected and unselected
 * palettes.
 */
@Composable
private fun ThemeOptionChip(
    label: String,
    isSelected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val appColors = MaterialTheme.appColors
    // animateColorAsState animates the colour change when isSelected flips instead of jumping; the
    // labels name the two animations for tooling.
    val chipBg by animateColorAsState(
        targetValue = if (isSelected) appColors.sage else appColors.paper,
        label = "chip_bg",
    )
    val chipText by animateColorAsState(
        targetValue = if (isSelected) appColors.paper else appColors.ink,
        label = "chip_text",
    )

    // fillMaxHeight takes effect because the parent row uses IntrinsicSize.Min height.
    // defaultMinSize keeps each chip at least the touch-target height.
    Box(
        modifier = modifier
            .fillMaxHeight()
            .defaultMinSize(minHeight = AppDimens.minTouchTarget)
            .clip(RoundedCornerShape(AppDimens.chipCornerRadius))
            .background(chipBg)
            .clickable(onClick = onClick)
            .padding(vertical = 10.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The font size is fixed at 14sp on top of bodyMedium. Selected chips use SemiBold weight
        // as well as the swapped colours.
        Text(
            text = label,
            style = MaterialTheme.typography.bodyMedium.copy(
                fontSize = 14.sp,
                fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal,
            ),
            color = chipText,
        )
    }
}
