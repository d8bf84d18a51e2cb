/*
 * Shows a dialog for editing a family's name, description and picture, holding the edits in local
 * Compose state seeded from the current values. Picking a photo launches the system media picker,
 * compresses the chosen image off the click path in a coroutine, previews the result and hands the
 * bytes to the optional upload callback right away. The name and description fields write back to
 * the dialog's state, and the action row reports the trimmed text through onSave. Private
 * composables draw the avatar, the inputs and the buttons, and all state stays in
 * EditFamilyDialog.
 */
package com.zallevan.fridgenotes.ui.components

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.zallevan.fridgenotes.R
import com.zallevan.fridgenotes.core.util.ImageCompressor
import com.zallevan.fridgenotes.core.util.StringUtils
import com.zallevan.fridgenotes.ui.motion.bouncyClickable
import com.zallevan.fridgenotes.ui.theme.appColors
import kotlinx.coroutines.launch

/**
 * Hosts the editing state and wires the photo picker, preview and save. A new photo reaches the
 * caller only through onUploadPicture, at pick time. onSave's third argument is always
 * currentPictureUrl as passed in.
 */
@Composable
fun EditFamilyDialog(
    currentName: String,
    currentDescription: String?,
    currentPictureUrl: String?,
    onDismiss: () -> Unit,
    onSave: (name: String, description: String?, pictureUrlOrBlob: String?) -> Unit,
    onUploadPicture: ((ByteArray) -> Unit)? = null
) {
    // remember has no key, so the field is seeded from currentName once; a later change to
    // currentName does not reset text the user is editing while the dialog stays composed.
    var name by remember { mutableStateOf(currentName) }
    var description by remember { mutableStateOf(currentDescription ?: "") }
    // Null until a pick is compressed successfully; once set, it replaces currentPictureUrl in the
    // preview.
    var selectedImageBytes by remember { mutableStateOf<ByteArray?>(null) }
    
    val appColors = MaterialTheme.appColors
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Remembered so one compressor instance serves every recomposition.
    val imageCompressor = remember { ImageCompressor() }

    // The picker returns a null uri when the user backs out without choosing, and then nothing
    // changes.
    val photoPickerLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.PickVisualMedia(),
        onResult = { uri ->
            if (uri != null) {
                // Compression runs in the composition's coroutine scope, so it is cancelled if the
                // dialog leaves composition first.
                scope.launch {
                    val compressedBytes = imageCompressor.compressImage(context, uri)
                    // If compression yields null, the preview and the upload callback are both
                    // skipped and the previous picture stays.
                    if (compressedBytes != null) {
                        selectedImageBytes = compressedBytes
                        // The upload fires as soon as a photo is picked, before Save and even if
                        // the dialog is later cancelled; with no callback supplied, the photo only
                        // changes the preview.
                        onUploadPicture?.invoke(compressedBytes)
                    }
                }
            }
        }
    )

    FridgeDialogSurface(onDismiss = onDismiss) {
        FridgeDialogHeader(
            icon = Icons.Default.Edit,
            eyebrow = stringResource(R.string.dialog_edit_family_eyebrow),
            title = stringResource(R.string.family_info_edit),
            tagColor = appColors.sage,
            borderColor = appColors.sageDark,
            subtitle = stringResource(R.string.dialog_edit_family_subtitle),
        )
        // The avatar below previews picked bytes first and falls back to currentPictureUrl, which
        // may be null.
        Spacer(Modifier.height(16.dp))

        // Avatar with magnet frame + edit badge
        EditFamilyAvatarSection(
            picture = selectedImageBytes ?: currentPictureUrl,
            name = name,
            onPickPhoto = { photoPickerLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)) }
        )

        Spacer(Modifier.height(16.dp))

        EditFamilyInputs(
            name = name,
            description = description,
            onNameChange = { name = it },
            onDescriptionChange = { description = it }
        )

        Spacer(Modifier.height(24.dp))

        // Save is enabled only when the name has a non-whitespace character. On save, "  Smiths "
        // becomes "Smiths", and a description of "   " becomes "" and then null.
        EditFamilyActions(
            enabled = name.isNotBlank(),
            onDismiss = onDismiss,
            onSave = {
                onSave(name.trim(), description.trim().ifBlank { null }, currentPictureUrl)
            }
        )
    }
}

/**
 * picture is typed Any? so it can carry either the compressed ByteArray or the URL string into
 * FridgeMagnetAvatar's imageUrl.
 */
@Composable
private fun EditFamilyAvatarSection(
    picture: Any?,
    name: String,
    onPickPhoto: () -> Unit
) {
    val appColors = MaterialTheme.appColors
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        // BottomEnd places the camera badge over the lower-right corner of the 72dp avatar.
        Box(contentAlignment = Alignment.BottomEnd) {
            FridgeMagnetAvatar(
                color = appColors.sage,
                borderColor = appColors.sageDark,
                size = 72.dp,
                imageUrl = picture,
                onClick = onPickPhoto,
            ) {
                // The initial comes from the live name state, so it follows typing in the name
                // field.
                Text(
                    text = StringUtils.extractInitialLetter(name, "F"),
                    color = appColors.paper,
                    style = MaterialTheme.typography.headlineMedium
                )
            }
            // The badge and the avatar itself both open the same picker through onPickPhoto.
            IconButton(
                onClick = onPickPhoto,
                modifier = Modifier
                    .size(26.dp)
                    .clip(CircleShape)
                    .background(appColors.sageDark)
            ) {
                Icon(
                    imageVector = Icons.Default.PhotoCamera,
                    contentDescription = stringResource(R.string.change_photo),
                    modifier = Modifier.size(15.dp),
                    tint = appColors.paper
                )
            }
        }
    }
}

/**
 * Stateless: it only shows the values it receives and reports edits upward, so the dialog keeps
 * the single source of truth.
 */
@Composable
private fun EditFamilyInputs(
    name: String,
    description: String,
    onNameChange: (String) -> Unit,
    onDescriptionChange: (String) -> Unit
) {
    val appColors = MaterialTheme.appColors

    OutlinedTextField(
        value = name,
        onValueChange = onNameChange,
        modifier = Modifier.fillMaxWidth(),
        label = { Text(stringResource(R.string.dialog_family_name_placeholder), color = appColors.inkSoft) },
        singleLine = true,
        shape = RoundedCornerShape(16.dp),
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = appColors.ink,
            focusedBorderColor = appColors.sage,
            unfocusedBorderColor = appColors.cardboardLine,
            focusedContainerColor = appColors.cardboard,
            unfocusedContainerColor = appColors.cardboard
        )
    )

    Spacer(Modifier.height(12.dp))

    // maxLines caps the field's visible height at three lines; longer text scrolls inside it
    // rather than being cut.
    OutlinedTextField(
        value = description,
        onValueChange = onDescriptionChange,
        modifier = Modifier.fillMaxWidth(),
        label = { Text(stringResource(R.string.dialog_family_desc_placeholder), color = appColors.inkSoft) },
        singleLine = false,
        maxLines = 3,
        shape = RoundedCornerShape(16.dp),
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = appColors.ink,
            focusedBorderColor = appColors.sage,
            unfocusedBorderColor = appColors.cardboardLine,
            focusedContainerColor = appColors.cardboard,
            unfocusedContainerColor = appColors.cardboard
        )
    )
}

/**
 * Both buttons take equal width from weight(1f) in the row. enabled governs only the save button.
 */
@Composable
private fun EditFamilyActions(
    enabled: Boolean,
    onDismiss: () -> Unit,
    onSave: () -> Unit
) {
    val appColors = MaterialTheme.appColors

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Cancel calls onDismiss and never onSave, so typed text is not reported.
        TextButton(
            onClick = onDismiss,
            modifier = Modifier.weight(1f).height(48.dp),
            shape = RoundedCornerShape(14.dp),
            colors = ButtonDefaults.textButtonColors(contentColor = appColors.inkSoft)
        ) {
            Text(stringResource(R.string.cancel), fontWeight = FontWeight.Normal)
        }

        // When disabled, the button switches to the cardboard line and soft ink colours, so an
        // empty name looks inactive.
        Button(
            onClick = onSave,
            modifier = Modifier.weight(1f).height(48.dp).bouncyClickable(enabled = enabled, onClick = onSave),
            enabled = enabled,
            shape = RoundedCornerShape(14.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = appColors.sage,
                contentColor = appColors.paper,
                disabledContainerColor = appColors.cardboardLine,
                disabledContentColor = appColors.inkSoft
            )
        ) {
            Text(stringResource(R.string.save), fontWeight = FontWeight.Bold)
        }
    }
}
