/*
 * Shows the edit form for a family and sends each change to EditFamilyViewModel as an
 * EditFamilyIntent. EditFamilyRoute supplies the state, routes the view model's one-time effects
 * to EffectCollector together with the Context, and wires back navigation to onDone.
 * EditFamilyScreen holds two flags of its own that open the avatar and banner photo sheets. Every
 * field edit and every picked, preset or removed image becomes an intent, and the form redraws
 * from the state that comes back.
 */
package com.zallevan.fridgenotes.feature.editfamily

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import com.zallevan.fridgenotes.R
import com.zallevan.fridgenotes.core.ui.PhotoPickerTarget
import com.zallevan.fridgenotes.ui.components.FridgeMagnetAvatar
import com.zallevan.fridgenotes.ui.components.MagnetColorPicker
import com.zallevan.fridgenotes.ui.components.PhotoPickerBottomSheet
import com.zallevan.fridgenotes.ui.theme.MagnetPalette
import com.zallevan.fridgenotes.ui.theme.appColors

/**
 * Collects the view model's state; its effects go through [EffectCollector], whose NavigateBack
 * (after a save) ends the screen through [onDone].
 */
@Composable
fun EditFamilyRoute(
    onDone: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: EditFamilyViewModel = hiltViewModel(),
) {
    // Collected only while the screen is at least started; the delegate recomposes the form on
    // each new state.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Read during composition, so the collector gets the Context the screen is shown in rather
    // than looking one up later.
    val context = LocalContext.current

    // Keyed on the effects flow, so collection survives recompositions and is cancelled when the
    // route leaves the composition.
    LaunchedEffect(viewModel.effects) {
        viewModel.effects.collect(EffectCollector(onNavigateBack = onDone, context = context))
    }

    // The back arrow and the NavigateBack effect both end in onDone, so leaving by the arrow sends
    // no Save intent.
    EditFamilyScreen(
        state = state,
        onNameChange = { viewModel.onIntent(EditFamilyIntent.NameChanged(it)) },
        onDescriptionChange = { viewModel.onIntent(EditFamilyIntent.DescriptionChanged(it)) },
        onMagnetColorChange = { viewModel.onIntent(EditFamilyIntent.MagnetColorChanged(it)) },
        onIntent = viewModel::onIntent,
        onBack = onDone,
        modifier = modifier,
    )
}

/**
 * The edit form: banner and picture (each through the photo picker), name, description and magnet
 * colour. The text fields and colour have their own callbacks as on the create form; pictures, Save
 * and the error go out through [onIntent]. Nothing is saved before Save.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EditFamilyScreen(
    state: EditFamilyUiState,
    onNameChange: (String) -> Unit,
    onDescriptionChange: (String) -> Unit,
    onMagnetColorChange: (String) -> Unit,
    onIntent: (EditFamilyIntent) -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = MaterialTheme.appColors
    // Plain remember, so an open sheet closes after a configuration change such as rotation.
    var avatarSheetShown by remember { mutableStateOf(false) }
    var bannerSheetShown by remember { mutableStateOf(false) }
    // Rebuilt only when the theme colours change, not on each keystroke.
    val availableMagnets = remember(colors) { MagnetPalette.getAvailableMagnets(colors) }
    // Keyed on the chosen key and the colours, so the avatar's colour follows both a new pick and
    // a theme switch.
    val magnet = remember(state.selectedMagnetKey, colors) {
        MagnetPalette.resolveUserMagnet(state.selectedMagnetKey, colors = colors)
    }

    // Only onDismissRequest sets the flag back to false; the pick callbacks just send their
    // intent.
    if (avatarSheetShown) {
        // currentUrl gets avatarData only when it is a String; any other value, or none, passes
        // null.
        PhotoPickerBottomSheet(
            onDismissRequest = { avatarSheetShown = false },
            onPresetSelected = { preset -> onIntent(EditFamilyIntent.PresetAvatarPicked(preset.canonicalUrl)) },
            onCustomPhotoPicked = { bytes -> onIntent(EditFamilyIntent.AvatarPicked(bytes)) },
            onRemovePhoto = { onIntent(EditFamilyIntent.AvatarRemoved) },
            currentUrl = state.avatarData as? String,
            target = PhotoPickerTarget.FAMILY_BADGE,
        )
    }
    // Same as the avatar sheet, with the banner intents and the FAMILY_BANNER target; a non-String
    // bannerData also passes null as currentUrl.
    if (bannerSheetShown) {
        PhotoPickerBottomSheet(
            onDismissRequest = { bannerSheetShown = false },
            onPresetSelected = { preset -> onIntent(EditFamilyIntent.PresetBannerPicked(preset.canonicalUrl)) },
            onCustomPhotoPicked = { bytes -> onIntent(EditFamilyIntent.BannerPicked(bytes)) },
            onRemovePhoto = { onIntent(EditFamilyIntent.BannerRemoved) },
            currentUrl = state.bannerData as? String,
            target = PhotoPickerTarget.FAMILY_BANNER,
        )
    }

    Scaffold(
        modifier = modifier.fillMaxSize(),
        containerColor = colors.paper,
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.edit_fridge_title), fontWeight = FontWeight.Bold) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        // The auto-mirrored arrow points the other way in a right-to-left layout.
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back))
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = colors.paper),
            )
        },
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Text(stringResource(R.string.edit_fridge_subtitle), color = colors.inkSoft)
            // The 16:7 ratio sets the height from the width: a box 350dp wide is about 153dp tall.
            // clip comes before background and clickable, so both the fill and the ripple keep the
            // rounded corners.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(16f / 7f)
                    .clip(RoundedCornerShape(16.dp))
                    .background(colors.cardboard)
                    .clickable { bannerSheetShown = true },
                contentAlignment = Alignment.Center,
            ) {
                // hasBanner, not bannerData, decides what shows; whatever bannerData holds is
                // given to Coil as the model.
                if (state.hasBanner) {
                    AsyncImage(
                        model = state.bannerData,
                        contentDescription = stringResource(R.string.create_fridge_change_cover),
                        contentScale = ContentScale.Crop,
                        modifier = Modifier.fillMaxSize(),
                    )
                } else {
                    Text(stringResource(R.string.create_fridge_add_cover), color = colors.inkSoft)
                }
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // takeIf passes null when hasAvatar is false, even if avatarData still holds a
                // value.
                FridgeMagnetAvatar(
                    color = magnet.color,
                    borderColor = magnet.borderColor,
                    size = 72.dp,
                    imageUrl = state.avatarData.takeIf { state.hasAvatar },
                    onClick = { avatarSheetShown = true },
                ) {
                    // The name's first character, upper-cased: "kitchen" gives "K", and an empty
                    // name gives an empty string.
                    Text(state.name.take(1).uppercase(), fontWeight = FontWeight.Bold, color = colors.ink)
                }
            }
            // isError follows any error in the state, not only one about the name, so the field
            // turns red for every failure shown below it.
            OutlinedTextField(
                value = state.name,
                onValueChange = onNameChange,
                label = { Text(stringResource(R.string.create_fridge_name_label)) },
                placeholder = { Text(stringResource(R.string.create_fridge_name_placeholder)) },
                singleLine = true,
                isError = state.error != null,
                modifier = Modifier.fillMaxWidth(),
            )
            // The message shows right under the name field; its close button sends DismissError,
            // and the row stays until the state's error is null.
            state.error?.let { error ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(error, color = colors.danger, modifier = Modifier.weight(1f))
                    IconButton(onClick = { onIntent(EditFamilyIntent.DismissError) }) {
                        Icon(Icons.Default.Close, contentDescription = stringResource(R.string.close), tint = colors.danger)
                    }
                }
            }
            // Not single-line, so a long description grows the field downward and the column
            // scrolls.
            OutlinedTextField(
                value = state.description,
                onValueChange = onDescriptionChange,
                label = { Text(stringResource(R.string.create_fridge_desc_label)) },
                placeholder = { Text(stringResource(R.string.create_fridge_desc_placeholder)) },
                modifier = Modifier.fillMaxWidth(),
            )
            // The selection shown comes from state.selectedMagnetKey, so it changes only after the
            // view model takes the key sent through onMagnetColorChange.
            MagnetColorPicker(
                options = availableMagnets,
                selectedKey = state.selectedMagnetKey,
                onSelect = onMagnetColorChange,
                label = stringResource(R.string.create_fridge_magnet_color_label),
            )
            // Disabled while loading and while a save runs, so Save cannot be sent during loading
            // or twice during one save.
            Button(
                onClick = { onIntent(EditFamilyIntent.Save) },
                enabled = !state.isLoading && !state.isSaving,
                colors = ButtonDefaults.buttonColors(containerColor = colors.sage),
                modifier = Modifier.fillMaxWidth(),
            ) {
                // The label switches to the saving text for as long as isSaving is true.
                Text(stringResource(if (state.isSaving) R.string.edit_fridge_saving else R.string.edit_fridge_save_button))
            }
        }
    }
}
