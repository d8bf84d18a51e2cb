/*
 * Renders the profile screen: a route composable gathers ViewModel state and one-off effects, then
 * passes them to a stateless screen that draws the UI. While loading, the screen shows only a
 * spinner. Otherwise it shows a scrollable column with the avatar, status banners, phone and name
 * fields, a magnet colour picker and a save button. Edits, colour choices, photo choices and saves
 * become ProfileIntent values passed to onIntent, and navigation and toasts come back through the
 * ViewModel's effects flow. Some state belongs only to the UI and lives in remember blocks, not in
 * ProfileState: whether the photo picker sheet is open, and which photo URL the full-screen viewer
 * shows.
 */
package com.zallevan.fridgenotes.feature.profile

import android.widget.Toast
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.zallevan.fridgenotes.R
import com.zallevan.fridgenotes.core.ui.PhotoPickerTarget
import com.zallevan.fridgenotes.core.ui.UiText
import com.zallevan.fridgenotes.core.util.ImageCompressor
import com.zallevan.fridgenotes.domain.model.User
import com.zallevan.fridgenotes.ui.components.FridgeMagnetAvatar
import com.zallevan.fridgenotes.ui.components.FullScreenImageViewerDialog
import com.zallevan.fridgenotes.ui.components.MagnetColorPicker
import com.zallevan.fridgenotes.ui.components.PhotoPickerBottomSheet
import com.zallevan.fridgenotes.ui.theme.FridgeNotesTheme
import com.zallevan.fridgenotes.ui.theme.MagnetPalette
import com.zallevan.fridgenotes.ui.theme.MagnetSpec
import com.zallevan.fridgenotes.ui.theme.appColors

/**
 * Connects the ViewModel to the stateless ProfileScreen, so the screen itself can be previewed and
 * tested with a plain ProfileState and lambdas.
 */
@Composable
fun ProfileRoute(
    onNavigateBack: () -> Unit,
    onNavigateToAuth: () -> Unit,
    onNavigateToSettings: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: ProfileViewModel = hiltViewModel()
) {
    // Collection pauses while the lifecycle is below STARTED, and each new state emitted
    // recomposes the screen.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // Keyed on the flow instance, so collection restarts only if the ViewModel exposes a different
    // effects flow. It is cancelled when the route leaves composition, so effects emitted after
    // that are not handled here.
    LaunchedEffect(viewModel.effects) {
        viewModel.effects.collect { effect ->
            when (effect) {
                // Each navigation effect maps to exactly one caller callback. ShowToast resolves
                // its UiText against the Android context before showing it.
                ProfileEffect.NavigateBack -> onNavigateBack()
                ProfileEffect.NavigateToAuth -> onNavigateToAuth()
                ProfileEffect.NavigateToSettings -> onNavigateToSettings()
                is ProfileEffect.ShowToast -> Toast.makeText(
                    context,
                    effect.message.asString(context),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    // The top bar's back and settings buttons get the caller's callbacks directly, so those taps
    // do not pass through ProfileIntent or ProfileEffect.
    ProfileScreen(
        state = state,
        onIntent = viewModel::onIntent,
        onNavigateBack = onNavigateBack,
        onNavigateToSettings = onNavigateToSettings,
        modifier = modifier
    )
}

/**
 * Stateless screen. Everything it shows comes from state, and every user action is reported
 * through onIntent or the navigation lambdas.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProfileScreen(
    state: ProfileState,
    onIntent: (ProfileIntent) -> Unit,
    onNavigateBack: () -> Unit,
    onNavigateToSettings: () -> Unit = {},
    modifier: Modifier = Modifier
) {
    val appColors = MaterialTheme.appColors
    
    // Photo URL shown in the full-screen viewer, null when closed.
    var photoUrl by remember { mutableStateOf<String?>(null) }

    // The Scaffold's content padding is applied inside both branches, so the spinner and the
    // content both sit below the top bar.
    Scaffold(
        modifier = modifier.fillMaxSize(),
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        text = stringResource(R.string.profile_title),
                        style = MaterialTheme.typography.displaySmall,
                        color = appColors.ink
                    )
                },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = stringResource(R.string.back),
                            tint = appColors.ink
                        )
                    }
                },
                actions = {
                    IconButton(onClick = onNavigateToSettings) {
                        Icon(
                            imageVector = Icons.Default.Settings,
                            contentDescription = stringResource(R.string.settings_title),
                            tint = appColors.ink
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = appColors.paper
                )
            )
        },
        containerColor = appColors.paper
    ) { padding ->
        if (state.isLoading) {
            // While isLoading is true, the whole content is replaced. The fields, picker and save
            // button are not composed at all during loading.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(color = appColors.sage)
            }
        } else {
            // onViewPhoto stores the URL in photoUrl, and that value opens the viewer dialog
            // below.
            ProfileContent(
                state = state,
                onIntent = onIntent,
                onViewPhoto = { photoUrl = it },
                modifier = Modifier.padding(padding)
            )
        }

        // The viewer sits outside the loading branch, so an open viewer stays open even if state
        // switches back to loading. Dismissing it resets photoUrl to null, which removes the
        // dialog.
        photoUrl?.let { url ->
            FullScreenImageViewerDialog(
                imageUri = url,
                title = stringResource(R.string.profile_title),
                onDismiss = { photoUrl = null },
            )
        }
    }
}

/**
 * Builds the loaded profile layout and turns each control's callback into the matching
 * ProfileIntent.
 */
@Composable
private fun ProfileContent(
    state: ProfileState,
    onIntent: (ProfileIntent) -> Unit,
    onViewPhoto: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    val appColors = MaterialTheme.appColors
    val isDarkTheme = isSystemInDarkTheme()
    val scrollState = rememberScrollState()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val compressor = remember { ImageCompressor() }
    
    // Resolve dynamic magnet palette configs
    val userMagnet = remember(state.selectedColorKey, state.user?.id, appColors, isDarkTheme) {
        // Recomputed only when the selected colour key, the user's id, the theme colours or dark
        // mode change. userId is passed as null when no user is loaded.
        MagnetPalette.resolveUserMagnet(
            colorKey = state.selectedColorKey,
            userId = state.user?.id,
            colors = appColors,
            isDark = isDarkTheme
        )
    }
    // The option list depends only on theme colours and dark mode, so it is not rebuilt when the
    // selection or the user changes.
    val availableMagnets = remember(appColors, isDarkTheme) {
        MagnetPalette.getAvailableMagnets(appColors, isDarkTheme)
    }

    // Photo picker sheet state
    var showPhotoPicker by remember { mutableStateOf(false) }
    // The sheet is composed only while showPhotoPicker is true. In this code the flag is cleared
    // only by onDismissRequest. A preset choice sends its canonicalUrl, a custom photo sends its
    // raw bytes, and removal sends RemovePicture.
    if (showPhotoPicker) {
        PhotoPickerBottomSheet(
            onDismissRequest = { showPhotoPicker = false },
            onPresetSelected = { preset -> onIntent(ProfileIntent.SelectPresetPicture(preset.canonicalUrl)) },
            onCustomPhotoPicked = { bytes -> onIntent(ProfileIntent.UploadPicture(bytes)) },
            onRemovePhoto = { onIntent(ProfileIntent.RemovePicture) },
            currentUrl = state.user?.profilePictureUrl,
            target = PhotoPickerTarget.USER_AVATAR,
        )
    }

    // verticalScroll comes before padding, so the padding scrolls with the content instead of
    // staying fixed around it. A missing user shows an empty phone field rather than null.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
            .padding(horizontal = 24.dp, vertical = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // --- Avatar Section (magnet profile picture with photo picker) ---
        ProfileAvatarSection(
            user = state.user,
            magnet = userMagnet,
            onPickPhoto = { showPhotoPicker = true },
            onViewPhoto = onViewPhoto,
        )

        Spacer(Modifier.height(24.dp))

        // --- Error/Success alerts ---
        ProfileStatusBanners(
            error = state.error,
            successMessage = state.successMessage
        )

        // --- Input Fields (Phone is read-only, Name is editable) ---
        ProfileFieldsSection(
            phoneNumber = state.user?.phoneNumber ?: "",
            nameInput = state.nameInput,
            onNameChange = { onIntent(ProfileIntent.NameChanged(it)) }
        )

        Spacer(Modifier.height(20.dp))

        // --- Magnet Color Picker ---
        MagnetColorPicker(
            options = availableMagnets,
            selectedKey = state.selectedColorKey,
            onSelect = { onIntent(ProfileIntent.ColorChanged(it)) },
            modifier = Modifier.fillMaxWidth(),
            label = stringResource(R.string.profile_color_label)
        )

        Spacer(Modifier.height(24.dp))

        // --- Save Button ---
        ProfileActionsSection(
            isSaving = state.isSaving,
            onSave = { onIntent(ProfileIntent.SaveProfileClicked) }
        )

    }
}

/**
 * Draws the round magnet avatar in the user's colour, with a small camera button over its corner
 * that opens the photo picker.
 */
@Composable
private fun ProfileAvatarSection(
    user: User?,
    magnet: MagnetSpec,
    onPickPhoto: () -> Unit,
    onViewPhoto: (String) -> Unit,
) {
    val appColors = MaterialTheme.appColors
    // BottomEnd alignment places the camera IconButton over the avatar's bottom-right corner.
    Box(contentAlignment = Alignment.BottomEnd) {
        val photoUrl = user?.profilePictureUrl
        // onClick is null when the URL is null or blank, so an avatar with no photo cannot be
        // tapped. With a URL it opens the full-screen viewer.
        FridgeMagnetAvatar(
            color = magnet.color,
            borderColor = magnet.borderColor,
            size = 80.dp,
            imageUrl = photoUrl, // show real photo when set
            onClick = if (photoUrl.isNullOrBlank()) null else ({ onViewPhoto(photoUrl) }),
        ) {
            // First character of the name, upper-cased, as a fallback label. For example "anna"
            // gives "A". A null user, a null name or an empty name gives "U".
            val initial = user?.name?.firstOrNull()?.toString()?.uppercase() ?: "U"
            Text(
                text = initial,
                style = MaterialTheme.typography.displayMedium,
                color = appColors.paper
            )
        }
        // Camera button (opens photo picker)
        IconButton(
            onClick = onPickPhoto,
            modifier = Modifier
                .size(28.dp)
                .clip(CircleShape)
                .background(magnet.borderColor)
        ) {
            // The icon is 16dp inside a 28dp circle filled with the magnet's border colour, so the
            // button matches the avatar's ring.
            Icon(
                imageVector = Icons.Default.PhotoCamera,
                contentDescription = stringResource(R.string.change_photo),
                modifier = Modifier.size(16.dp),
                tint = appColors.paper
            )
        }
    }
}

/**
 * Two separate banners, each fading in and out on its own. If both error and successMessage are
 * non-null, both show, stacked error first.
 */
@Composable
private fun ProfileStatusBanners(
    error: UiText?,
    successMessage: UiText?
) {
    val appColors = MaterialTheme.appColors
    AnimatedVisibility(
        visible = error != null,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        // The let gives the Text a non-null value. Once error becomes null, this block renders
        // nothing.
        error?.let {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(appColors.berry.copy(alpha = 0.12f))
                    .padding(12.dp)
            ) {
                // The composable asString() overload resolves the text from the current
                // composition, so no context is passed here.
                Text(
                    text = it.asString(),
                    style = MaterialTheme.typography.bodySmall,
                    color = appColors.berry
                )
            }
        }
    }

    // Same layout as the error banner, but with a sage tint and the darker sage text colour.
    AnimatedVisibility(
        visible = successMessage != null,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        successMessage?.let {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(appColors.sage.copy(alpha = 0.12f))
                    .padding(12.dp)
            ) {
                Text(
                    text = it.asString(),
                    style = MaterialTheme.typography.bodySmall,
                    color = appColors.sageDark
                )
            }
        }
    }
}

/**
 * Phone and name fields in a fixed order. Only the name reports edits, through onNameChange.
 */
@Composable
private fun ProfileFieldsSection(
    phoneNumber: String,
    nameInput: String,
    onNameChange: (String) -> Unit
) {
    // Read-only phone number field
    ProfileInputField(
        label = stringResource(R.string.auth_phone_label),
        value = phoneNumber,
        onValueChange = {}, // Read-only
        readOnly = true
    )

    Spacer(Modifier.height(16.dp))

    // Editable Name Field
    ProfileInputField(
        label = stringResource(R.string.onboarding_name_label),
        value = nameInput,
        onValueChange = onNameChange
    )
}

/**
 * Labelled outlined field with the label drawn as a separate Text above it, not inside the
 * outline. When placeholder is null, no placeholder slot is passed.
 */
@Composable
private fun ProfileInputField(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String? = null,
    readOnly: Boolean = false
) {
    val appColors = MaterialTheme.appColors
    Text(
        text = label,
        style = MaterialTheme.typography.bodySmall,
        color = appColors.inkSoft,
        modifier = Modifier.fillMaxWidth()
    )
    Spacer(Modifier.height(4.dp))
    // In read-only mode the text uses inkSoft and the focused border stays cardboardLine, so a
    // focused read-only field does not look editable. Editable fields switch to a sage border on
    // focus.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth(),
        readOnly = readOnly,
        placeholder = placeholder?.let { { Text(text = it, color = appColors.inkSoft) } },
        shape = RoundedCornerShape(16.dp),
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = if (readOnly) appColors.inkSoft else appColors.ink,
            unfocusedTextColor = if (readOnly) appColors.inkSoft else appColors.ink,
            focusedContainerColor = appColors.cardboard,
            unfocusedContainerColor = appColors.cardboard,
            focusedBorderColor = if (readOnly) appColors.cardboardLine else appColors.sage,
            unfocusedBorderColor = appColors.cardboardLine
        )
    )
}

/**
 * Full-width save button. It is disabled while isSaving is true, so taps during a save do not send
 * more SaveProfileClicked intents.
 */
@Composable
private fun ProfileActionsSection(
    isSaving: Boolean,
    onSave: () -> Unit
) {
    val appColors = MaterialTheme.appColors
    // Save button, shows a spinner while saving
    Button(
        onClick = onSave,
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp),
        enabled = !isSaving,
        shape = RoundedCornerShape(16.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = appColors.sage,
            contentColor = appColors.paper,
            disabledContainerColor = appColors.cardboardLine,
            disabledContentColor = appColors.inkSoft
        )
    ) {
        // The spinner replaces the label rather than sitting beside it, using the paper colour to
        // match the enabled text colour.
        if (isSaving) {
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp),
                color = appColors.paper,
                strokeWidth = 2.dp
            )
        } else {
            Text(
                text = stringResource(R.string.save),
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

/**
 * Design-time preview of the profile screen.
 */
@Preview(showBackground = true)
@Composable
fun ProfileScreenPreview() {
    // Wrapping in FridgeNotesTheme supplies MaterialTheme.appColors, which every composable in
    // this screen reads.
    FridgeNotesTheme {
        ComposableSingletonsProfileScreenKt.profileScreenPreview()
    }
}
