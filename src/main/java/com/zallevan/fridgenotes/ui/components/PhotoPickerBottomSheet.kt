/*
 * Compose UI for a modal bottom sheet that lets the user choose an image for one of three
 * PhotoPickerTarget values, either from a built-in preset catalog or from the device gallery.
 * PhotoPickerBottomSheet owns the sheet state, the selected tab and a pending gallery Uri. It
 * renders PresetsTabContent or UploadTabContent and routes their callbacks back to the caller,
 * closing the sheet after a preset pick, a confirmed crop or a removal. A picked Uri stays in
 * state until ImageCropDialog confirms or cancels, so the crop dialog shows while that Uri is
 * non-null. Preset tiles mark themselves selected by comparing the caller's currentUrl with each
 * preset's canonical URL and id.
 */
package com.zallevan.fridgenotes.ui.components

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.outlined.PhotoLibrary
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import com.zallevan.fridgenotes.R
import com.zallevan.fridgenotes.core.ui.PhotoPickerTarget
import com.zallevan.fridgenotes.core.ui.PresetCatalog
import com.zallevan.fridgenotes.core.ui.PresetCategory
import com.zallevan.fridgenotes.core.ui.PresetItem
import com.zallevan.fridgenotes.ui.motion.bouncyClickable
import com.zallevan.fridgenotes.ui.theme.appColors
import java.util.Locale

/**
 * Bottom sheet for picking a profile, badge or banner photo, with a Presets tab and an Upload tab.
 *
 * Selecting a preset fires [onPresetSelected] and dismisses the sheet. Uploaded images go through
 * [ImageCropDialog] before [onCustomPhotoPicked] is called; "Remove" calls [onRemovePhoto] (if any)
 * and dismisses the sheet.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PhotoPickerBottomSheet(
    onDismissRequest: () -> Unit,
    onPresetSelected: (PresetItem) -> Unit,
    onCustomPhotoPicked: (ByteArray) -> Unit,
    modifier: Modifier = Modifier,
    onRemovePhoto: (() -> Unit)? = null,
    currentUrl: String? = null,
    target: PhotoPickerTarget = PhotoPickerTarget.USER_AVATAR,
) {
    // Holds the gallery result between the picker returning and the crop dialog finishing. While
    // it is non-null, ImageCropDialog is composed, and both dialog callbacks reset it to null so
    // the dialog goes away.
    var photoUri by remember { mutableStateOf<Uri?>(null) }
    // Starts on Presets each time the sheet enters composition. Any value other than 0 renders the
    // Upload tab, because the content switch below tests only tab == 0.
    var tab by remember { mutableIntStateOf(0) } // 0 = Presets, 1 = Upload
    // skipPartiallyExpanded opens the sheet straight to full height instead of stopping
    // half-expanded, so the fixed-height preset area is visible without a drag.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val colors = MaterialTheme.appColors
    val configuration = LocalConfiguration.current
    // Persian labels are used when either the JVM default locale or the first configuration locale
    // has the language code "fa". The size check avoids indexing an empty locale list. Keying on
    // configuration recomputes the flag after a configuration change.
    val isPersian = remember(configuration) {
        val deviceLang = Locale.getDefault().language
        deviceLang == "fa" ||
            (configuration.locales.size() > 0 && configuration.locales[0].language == "fa")
    }

    // Only FAMILY_BANNER is treated as a banner; avatars and badges share the square grid layout.
    val isBanner = target == PhotoPickerTarget.FAMILY_BANNER

    // The system photo picker returns null when the user backs out. That case is ignored, so no
    // crop dialog opens and any pending Uri is left as it was.
    val galleryLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.PickVisualMedia()
    ) { uri -> if (uri != null) photoUri = uri }

    // Remove is offered only when currentUrl has at least one non-whitespace character; null, ""
    // and "   " all hide the option.
    val isRemoveEnabled = !currentUrl.isNullOrBlank()

    // The crop dialog is composed next to the sheet rather than inside it, so it appears on top
    // while the sheet stays open behind it. The `!!` relies on the null check just above, read in
    // the same composition pass.
    if (photoUri != null) {
        // On confirm, the Uri is cleared first so the dialog leaves composition. The cropped bytes
        // then go to the caller, and only after that does the sheet ask to close. Cancelling
        // clears the Uri but leaves the sheet open on the Upload tab.
        ImageCropDialog(
            uri = photoUri!!,
            target = target,
            onCropConfirmed = { croppedBytes ->
                photoUri = null
                onCustomPhotoPicked(croppedBytes)
                onDismissRequest()
            },
            onDismiss = { photoUri = null }
        )
    }

    // onDismissRequest is passed straight through, so a swipe down or a scrim tap closes the sheet
    // through the same callback used after a completed selection.
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        sheetState = sheetState,
        containerColor = colors.paper,
        modifier = modifier,
        dragHandle = {
            Box(
                modifier = Modifier
                    .padding(vertical = 12.dp)
                    .size(36.dp, 4.dp)
                    .clip(CircleShape)
                    .background(colors.cardboardLine)
            )
        },
    ) {
        // navigationBarsPadding keeps the last content above the system navigation bar.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The title follows the target. The when is an expression with no else, so a new
            // target value would fail to compile until a title is added here.
            val titleRes = when (target) {
                PhotoPickerTarget.USER_AVATAR  -> R.string.picker_title_avatar
                PhotoPickerTarget.FAMILY_BADGE -> R.string.picker_title_badge
                PhotoPickerTarget.FAMILY_BANNER -> R.string.picker_title_banner
            }
            Text(
                text = stringResource(titleRes),
                style = MaterialTheme.typography.titleLarge.copy(
                    fontWeight = FontWeight.SemiBold,
                    fontSize = 20.sp
                ),
                color = colors.ink,
                textAlign = TextAlign.Center
            )

            Spacer(Modifier.height(16.dp))

            // ── Tab row (Presets | Upload) ──────────────────────────────
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(14.dp),
                color = colors.cardboard
            ) {
                // Both buttons take weight(1f), so the two tabs split the row evenly whatever
                // their label lengths.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(4.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    PickerTabButton(
                        label = stringResource(R.string.picker_tab_presets),
                        isSelected = tab == 0,
                        onClick = { tab = 0 },
                        modifier = Modifier.weight(1f),
                    )
                    PickerTabButton(
                        label = stringResource(R.string.picker_tab_upload),
                        isSelected = tab == 1,
                        onClick = { tab = 1 },
                        modifier = Modifier.weight(1f),
                    )
                }
            }

            Spacer(Modifier.height(16.dp))

            // Switching tabs removes the other tab's content from composition. PresetsTabContent's
            // remembered category therefore resets to ALL when the user comes back to Presets.
            if (tab == 0) {
                // The wrapper reports the preset before requesting dismissal, so the caller
                // handles the choice while the sheet is still composed.
                PresetsTabContent(
                    target = target,
                    isPersian = isPersian,
                    currentUrl = currentUrl,
                    onPresetSelected = { preset ->
                        onPresetSelected(preset)
                        onDismissRequest()
                    },
                )
            } else {
                // Tapping the upload area launches the image-only system picker; the result
                // arrives later in galleryLauncher's callback, not here. The remove wrapper closes
                // the sheet even when onRemovePhoto is null.
                UploadTabContent(
                    isBanner = isBanner,
                    hasCurrentPhoto = isRemoveEnabled,
                    onPickFromGallery = {
                        galleryLauncher.launch(
                            PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
                        )
                    },
                    onRemovePhoto = {
                        onRemovePhoto?.invoke()
                        onDismissRequest()
                    },
                )
            }

            Spacer(Modifier.height(24.dp))
        }
    }
}

/**
 * One half of the segmented tab control. The selected tab gets the paper background and ink text,
 * the other a transparent background and softer text.
 */
@Composable
private fun PickerTabButton(
    label: String,
    isSelected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = MaterialTheme.appColors
    // animateColorAsState eases from the previous color toward the new target when isSelected
    // flips, instead of jumping.
    val bg by animateColorAsState(
        if (isSelected) colors.paper else Color.Transparent, label = "tabBg"
    )
    val fg by animateColorAsState(
        if (isSelected) colors.ink else colors.inkSoft, label = "tabText"
    )
    // clip comes before background so the fill takes the rounded shape. Padding comes after the
    // click handler, so the padded area is part of the tap target.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(10.dp))
            .background(bg)
            .bouncyClickable(onClick = onClick)
            .padding(vertical = 10.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = label,
            color = fg,
            style = MaterialTheme.typography.bodyMedium.copy(
                fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal,
                fontSize = 14.sp,
            ),
        )
    }
}

// ── Presets tab: category chips + grid (or full-width list for banners) ──

@Composable
private fun PresetsTabContent(
    target: PhotoPickerTarget,
    isPersian: Boolean,
    currentUrl: String?,
    onPresetSelected: (PresetItem) -> Unit,
) {
    val colors = MaterialTheme.appColors
    val isBanner = target == PhotoPickerTarget.FAMILY_BANNER
    // The chosen filter chip. ALL shows the target's whole catalog.
    var category by remember { mutableStateOf(PresetCategory.ALL) }

    // Categories offered for this target, ALL first.
    val categories = remember(target) {
        // Each target offers its own categories. The banner list has the same members as the badge
        // list, but KITCHEN comes first, so the chip order differs.
        when (target) {
            PhotoPickerTarget.USER_AVATAR ->
                listOf(PresetCategory.ALL, PresetCategory.PEOPLE, PresetCategory.MASCOTS)
            PhotoPickerTarget.FAMILY_BADGE ->
                listOf(PresetCategory.ALL, PresetCategory.SPACES, PresetCategory.KITCHEN, PresetCategory.CULTURE)
            PhotoPickerTarget.FAMILY_BANNER ->
                listOf(PresetCategory.ALL, PresetCategory.KITCHEN, PresetCategory.SPACES, PresetCategory.CULTURE)
        }
    }

    // The filtered list is cached per target and category. With ALL, the catalog list is used as
    // is; otherwise only items whose category equals the chip are kept. For example, PEOPLE on
    // USER_AVATAR keeps only avatars tagged PEOPLE. A category with no matching items yields an
    // empty area with no placeholder.
    val presets = remember(target, category) {
        val all = when (target) {
            PhotoPickerTarget.USER_AVATAR  -> PresetCatalog.avatars
            PhotoPickerTarget.FAMILY_BADGE -> PresetCatalog.badges
            PhotoPickerTarget.FAMILY_BANNER -> PresetCatalog.banners
        }
        if (category == PresetCategory.ALL) all else all.filter { it.category == category }
    }

    // Category chip row — horizontal scroll so any number of chips fit.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Each chip animates its own colors. These animation states belong to the chip's position
        // in the loop, and that position stays stable because the categories list changes only
        // with target.
        categories.forEach { cat ->
            val selected = category == cat
            val bg by animateColorAsState(
                if (selected) colors.sage else colors.cardboard, label = "chipBg"
            )
            val fg by animateColorAsState(
                if (selected) Color.White else colors.ink, label = "chipText"
            )
            Box(
                modifier = Modifier
                    .clip(CircleShape)
                    .background(bg)
                    .bouncyClickable(onClick = { category = cat })
                    .padding(horizontal = 14.dp, vertical = 7.dp)
            ) {
                Text(
                    text = cat.localizedLabel(isPersian),
                    color = fg,
                    style = MaterialTheme.typography.bodySmall.copy(
                        fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
                        fontSize = 12.5.sp,
                    ),
                )
            }
        }
    }

    Spacer(Modifier.height(6.dp))

    // Banners use a single-column list so each 16:7 tile spans the full width. Other targets use a
    // three-column grid. Both are fixed at 380.dp, so the sheet height does not depend on how many
    // presets match; the content scrolls inside that height.
    if (isBanner) {
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .height(380.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            contentPadding = PaddingValues(start = 2.dp, top = 10.dp, end = 2.dp, bottom = 24.dp)
        ) {
            // Keys use item.id so tiles keep their identity when the filter changes. Ids must be
            // unique within the list, because Compose lazy layouts reject repeated keys. A tile
            // counts as selected on an exact canonicalUrl match or when the id appears anywhere in
            // currentUrl. For example, "p/kitchen_1.webp" marks the item with id "kitchen_1" even
            // though it differs from that item's canonicalUrl.
            items(presets, key = { it.id }) { item ->
                val isSelected = currentUrl != null &&
                        (currentUrl == item.canonicalUrl || currentUrl.contains(item.id))
                BannerPresetTile(
                    item = item,
                    isSelected = isSelected,
                    isPersian = isPersian,
                    onClick = { onPresetSelected(item) },
                )
            }
        }
    } else {
        // The tile width is the available width minus 8.dp of side padding and two 12.dp gaps,
        // divided by 3. For a 320.dp width that is (320 − 8 − 24) / 3 = 96.dp.
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier = Modifier
                .fillMaxWidth()
                .height(380.dp),
            contentPadding = PaddingValues(start = 4.dp, top = 10.dp, end = 4.dp, bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Uses the same selection rule as the banner list. A null currentUrl marks no tile.
            items(presets, key = { it.id }) { item ->
                val isSelected = currentUrl != null &&
                        (currentUrl == item.canonicalUrl || currentUrl.contains(item.id))
                AvatarPresetTile(
                    item = item,
                    isSelected = isSelected,
                    isPersian = isPersian,
                    onClick = { onPresetSelected(item) },
                )
            }
        }
    }
}

/** Square soft-thumb tile with a gentle deterministic tilt and selected ring. */
@Composable
private fun AvatarPresetTile(
    item: PresetItem,
    isSelected: Boolean,
    isPersian: Boolean,
    onClick: () -> Unit,
) {
    // A square tile whose press and selection feedback come from its own scale and rotation
    // animations rather than a ripple.
    val colors = MaterialTheme.appColors
    // This interaction source is shared with clickable below, so collectIsPressedAsState sees
    // presses. Setting indication to null removes the ripple, leaving the scale animation as the
    // only press feedback.
    val interaction = remember { MutableInteractionSource() }
    val pressed by interaction.collectIsPressedAsState()

    // slight tilt (±2.5°) + springy selection pop, keyed to the tile for stability
    val tilt = remember(item.id) {
        val steps = floatArrayOf(-2.5f, -1.8f, 1.8f, 2.5f)
        // The angle comes from the id's hash, so a given id always tilts the same way across
        // recompositions. abs lets a negative hash serve as an index. For example, a hash of -7
        // gives 7, and 7 % 4 = 3, which selects 2.5°.
        steps[kotlin.math.abs(item.id.hashCode()) % steps.size]
    }
    // Pressed wins over selected: a pressed tile shrinks to 0.94 even if it is selected, a
    // released selected tile grows to 1.03, and the rest stay at 1.0. The bouncy, low-stiffness
    // spring overshoots a little on each change.
    val scale by androidx.compose.animation.core.animateFloatAsState(
        targetValue = if (pressed) 0.94f else if (isSelected) 1.03f else 1.0f,
        animationSpec = androidx.compose.animation.core.spring(
            dampingRatio = androidx.compose.animation.core.Spring.DampingRatioMediumBouncy,
            stiffness = androidx.compose.animation.core.Spring.StiffnessLow,
        ),
        label = "tileScale",
    )
    // Only selected tiles rotate; deselecting springs the angle back to 0.
    val rotation by androidx.compose.animation.core.animateFloatAsState(
        targetValue = if (isSelected) tilt else 0f,
        animationSpec = androidx.compose.animation.core.spring(
            dampingRatio = androidx.compose.animation.core.Spring.DampingRatioLowBouncy,
            stiffness = androidx.compose.animation.core.Spring.StiffnessMediumLow,
        ),
        label = "tileRot",
    )

    // zIndex 2 draws the selected tile above its neighbors, so its enlarged, tilted shape and
    // deeper shadow are not covered by adjacent cells. scale and rotate come before shadow,
    // background and border, so all of these transform together.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1f)
            .zIndex(if (isSelected) 2f else 1f)
            .scale(scale)
            .rotate(rotation)
            .shadow(if (isSelected) 6.dp else 2.dp, RoundedCornerShape(18.dp))
            .clip(RoundedCornerShape(18.dp))
            .background(colors.cardboard)
            .border(
                width = if (isSelected) 2.5.dp else 1.dp,
                color = if (isSelected) colors.sage else colors.cardboardLine,
                shape = RoundedCornerShape(18.dp)
            )
            .clickable(
                interactionSource = interaction,
                indication = null,
                onClick = onClick
            )
            .padding(8.dp),
        contentAlignment = Alignment.Center
    ) {
        // The picture is a fixed 80.dp circle cropped from the drawable and centered inside the
        // tile's 8.dp inner padding.
        Image(
            painter = painterResource(item.drawableRes),
            contentDescription = item.localizedLabel(isPersian),
            modifier = Modifier
                .size(80.dp)
                .clip(CircleShape),
            contentScale = ContentScale.Crop
        )
        // The check badge sits in the top-end corner inside the padding. It carries a content
        // description, so accessibility services can announce the selected state.
        if (isSelected) {
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .size(22.dp)
                    .clip(CircleShape)
                    .background(colors.sage),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = Icons.Default.Check,
                    contentDescription = stringResource(R.string.picker_selected),
                    modifier = Modifier.size(14.dp),
                    tint = Color.White
                )
            }
        }
    }
}

/** Banner preset tile with a 16:7 aspect ratio. */
@Composable
private fun BannerPresetTile(
    item: PresetItem,
    isSelected: Boolean,
    isPersian: Boolean,
    onClick: () -> Unit,
) {
    // Selection here is shown only by the ring, a deeper shadow and the badge; there is no scale
    // or tilt. The width sets the height: a 320.dp-wide tile is 320 × 7 / 16 = 140.dp tall.
    val colors = MaterialTheme.appColors
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(16f / 7f)
            .zIndex(if (isSelected) 2f else 1f)
            .shadow(if (isSelected) 6.dp else 2.dp, RoundedCornerShape(16.dp))
            .clip(RoundedCornerShape(16.dp))
            .border(
                width = if (isSelected) 2.5.dp else 1.dp,
                color = if (isSelected) colors.sage else colors.cardboardLine,
                shape = RoundedCornerShape(16.dp)
            )
            .bouncyClickable(onClick = onClick),
        contentAlignment = Alignment.TopStart
    ) {
        // matchParentSize fills the whole clipped tile, and Crop trims the drawable to the 16:7
        // frame.
        Image(
            painter = painterResource(item.drawableRes),
            contentDescription = item.localizedLabel(isPersian),
            modifier = Modifier.matchParentSize(),
            contentScale = ContentScale.Crop
        )
        // The badge is padded 10.dp from the corner because the image runs to the tile's edge.
        if (isSelected) {
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(10.dp)
                    .size(26.dp)
                    .clip(CircleShape)
                    .background(colors.sage),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = Icons.Default.Check,
                    contentDescription = stringResource(R.string.picker_selected),
                    modifier = Modifier.size(16.dp),
                    tint = Color.White
                )
            }
        }
    }
}

// ── Upload tab ──

@Composable
private fun UploadTabContent(
    isBanner: Boolean,
    hasCurrentPhoto: Boolean,
    onPickFromGallery: () -> Unit,
    onRemovePhoto: () -> Unit,
) {
    // The whole hero box is the tap target for the gallery picker. The remove row appears only
    // when hasCurrentPhoto is true.
    val colors = MaterialTheme.appColors
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // Hero upload area
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(18.dp))
                .background(colors.cardboard)
                .border(1.5.dp, colors.cardboardLine, RoundedCornerShape(18.dp))
                .bouncyClickable(onClick = onPickFromGallery)
                .padding(horizontal = 20.dp, vertical = 28.dp),
            contentAlignment = Alignment.Center,
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Box(
                    modifier = Modifier
                        .size(54.dp)
                        .clip(CircleShape)
                        .background(colors.paper)
                        .border(1.dp, colors.cardboardLine, CircleShape),
                    contentAlignment = Alignment.Center,
                ) {
                    // The icon is decorative with a null description; the title and subtitle below
                    // carry the meaning.
                    Icon(
                        imageVector = Icons.Outlined.PhotoLibrary,
                        contentDescription = null,
                        modifier = Modifier.size(26.dp),
                        tint = colors.sage,
                    )
                }
                Text(
                    text = stringResource(R.string.picker_upload_title),
                    color = colors.ink,
                    style = MaterialTheme.typography.titleMedium.copy(
                        fontWeight = FontWeight.Bold,
                        fontSize = 16.sp,
                    ),
                )
                Text(
                    text = stringResource(R.string.picker_upload_subtitle),
                    color = colors.inkSoft,
                    style = MaterialTheme.typography.bodySmall.copy(fontSize = 13.sp),
                    textAlign = TextAlign.Center,
                )
            }
        }

        // Tapping this row runs the parent's wrapper, which calls the caller's remove handler if
        // one was given and then closes the sheet.
        if (hasCurrentPhoto) {
            Row(
                modifier = Modifier
                    .clip(RoundedCornerShape(12.dp))
                    .bouncyClickable(onClick = onRemovePhoto)
                    .padding(horizontal = 16.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                // The icon has a null description; the label next to it names the action.
                Icon(
                    imageVector = Icons.Default.Delete,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = colors.berry,
                )
                Text(
                    text = stringResource(R.string.picker_remove_photo),
                    color = colors.berry,
                    style = MaterialTheme.typography.bodyMedium.copy(
                        fontWeight = FontWeight.SemiBold,
                        fontSize = 14.sp,
                    ),
                )
            }
        }
    }
}

/**
 * Only two languages are supported: every non-Persian locale gets labelEn.
 */
private fun PresetCategory.localizedLabel(isPersian: Boolean): String =
    if (isPersian) labelFa else labelEn
