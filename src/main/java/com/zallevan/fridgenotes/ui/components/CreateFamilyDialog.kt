/*
 * Shows a modal dialog for creating a family. It collects a required name and an optional
 * description, shows an error passed in by the caller, and reports the trimmed values through
 * onCreate. CreateFamilyDialog holds the text state and passes it down to CreateFamilyInputs and
 * CreateFamilyDialogActions. Those two are stateless and report edits and clicks back up. The
 * caller controls isLoading and errorMessage. While loading, the fields, the cancel button and the
 * surface's dismiss path do nothing, and the create button shows a spinner.
 */
package com.zallevan.fridgenotes.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddHome
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zallevan.fridgenotes.R
import com.zallevan.fridgenotes.ui.motion.bouncyClickable
import com.zallevan.fridgenotes.ui.theme.appColors

/**
 * Nothing is created here: on confirm it only calls onCreate with name.trim() and with a
 * description that turns into null when blank. The iconKey argument is always null from this
 * dialog.
 */
@Composable
fun CreateFamilyDialog(
    isLoading: Boolean = false,
    errorMessage: String? = null,
    onDismiss: () -> Unit,
    onCreate: (name: String, description: String?, iconKey: String?) -> Unit
) {
    // The name and description text survive recomposition but start empty again whenever the
    // dialog leaves composition and returns.
    var name by remember { mutableStateOf("") }
    var description by remember { mutableStateOf("") }
    // This flag is keyed on errorMessage, so it resets to false when the caller passes a different
    // message, even if the user already edited a field. If the caller returns the same text again,
    // the key is unchanged and the error stays hidden.
    var dismissedError by remember(errorMessage) { mutableStateOf(false) }

    // Hide the error once the user edits a field; a new error message shows again.
    val rawError = if (dismissedError) null else errorMessage
    // Known error texts map to localized resources by a case-insensitive substring match. For
    // example, "Family name cannot be empty" contains both "name" and "empty", so it becomes
    // dialog_create_family_empty. A text containing "Network error" becomes the generic message.
    // Any other text is shown as received.
    val displayError: String? = when {
        rawError == null -> null
        rawError.contains("Please enter a family name", true) || (rawError.contains("name", true) && rawError.contains("empty", true)) ->
            stringResource(R.string.dialog_create_family_empty)
        rawError.contains("Failed to create family", true) || rawError.contains("Network error", true) ->
            stringResource(R.string.dialog_create_family_error_generic)
        else -> rawError
    }
    val colors = MaterialTheme.appColors

    // While a request is running, a no-op replaces onDismiss, so the surface cannot close the
    // dialog mid-request. The cancel button is disabled separately further down.
    FridgeDialogSurface(onDismiss = if (isLoading) ({}) else onDismiss) {
        FridgeDialogHeader(
            icon = Icons.Default.AddHome,
            eyebrow = stringResource(R.string.dialog_create_family_eyebrow),
            title = stringResource(R.string.dialog_create_family_title),
            tagColor = colors.sage,
            borderColor = colors.sageDark,
            subtitle = stringResource(R.string.dialog_create_family_subtitle)
        )
        Spacer(Modifier.height(20.dp))

        // Error message
        if (!displayError.isNullOrBlank()) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(10.dp))
                    .background(colors.berry.copy(alpha = 0.12f))
                    .border(1.dp, colors.berry.copy(alpha = 0.3f), RoundedCornerShape(10.dp))
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    text = displayError,
                    style = MaterialTheme.typography.bodySmall,
                    color = colors.berry,
                    textAlign = androidx.compose.ui.text.style.TextAlign.Center,
                    modifier = Modifier.fillMaxWidth()
                )
            }
            Spacer(Modifier.height(14.dp))
        }

        // Each edit updates its text and also sets dismissedError, so a stale error disappears as
        // soon as the user types.
        CreateFamilyInputs(
            name = name,
            description = description,
            enabled = !isLoading,
            onNameChange = { name = it; dismissedError = true },
            onDescriptionChange = { description = it; dismissedError = true }
        )

        Spacer(Modifier.height(24.dp))

        // Create is enabled only when the name has a non-blank character, so a name of "   "
        // cannot be submitted. The trimming in onCreate reads the state at click time, not at
        // composition time.
        CreateFamilyDialogActions(
            enabled = name.isNotBlank() && !isLoading,
            isLoading = isLoading,
            onDismiss = onDismiss,
            onCreate = { onCreate(name.trim(), description.trim().ifBlank { null }, null) }
        )
    }
}

/**
 * Renders both fields from the values passed in and forwards every change unchanged. The enabled
 * flag applies to both fields.
 */
@Composable
private fun CreateFamilyInputs(
    name: String,
    description: String,
    enabled: Boolean = true,
    onNameChange: (String) -> Unit,
    onDescriptionChange: (String) -> Unit
) {
    val colors = MaterialTheme.appColors

    // The name field is single-line, so pressing Enter cannot insert line breaks into the family
    // name.
    OutlinedTextField(
        value = name,
        onValueChange = onNameChange,
        modifier = Modifier.fillMaxWidth(),
        enabled = enabled,
        placeholder = { Text(stringResource(R.string.dialog_family_name_placeholder), color = colors.inkSoft) },
        singleLine = true,
        shape = RoundedCornerShape(16.dp),
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = colors.ink,
            focusedContainerColor = colors.cardboard,
            unfocusedContainerColor = colors.cardboard,
            focusedBorderColor = colors.sage,
            unfocusedBorderColor = colors.cardboardLine
        )
    )
    Spacer(Modifier.height(12.dp))
    // maxLines limits the visible height to three lines. It does not limit the length of the
    // description.
    OutlinedTextField(
        value = description,
        onValueChange = onDescriptionChange,
        modifier = Modifier.fillMaxWidth(),
        enabled = enabled,
        placeholder = { Text(stringResource(R.string.dialog_family_desc_placeholder), color = colors.inkSoft) },
        maxLines = 3,
        shape = RoundedCornerShape(16.dp),
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = colors.ink,
            focusedContainerColor = colors.cardboard,
            unfocusedContainerColor = colors.cardboard,
            focusedBorderColor = colors.sage,
            unfocusedBorderColor = colors.cardboardLine
        )
    )
}

/**
 * Cancel and create share the row with equal weight, so each takes half the width minus the 12dp
 * gap.
 */
@Composable
private fun CreateFamilyDialogActions(
    enabled: Boolean,
    isLoading: Boolean = false,
    onDismiss: () -> Unit,
    onCreate: () -> Unit
) {
    val colors = MaterialTheme.appColors
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Cancel is disabled only while loading. Unlike create, it stays usable when the name is
        // blank.
        TextButton(
            onClick = onDismiss,
            modifier = Modifier
                .weight(1f)
                .height(48.dp),
            enabled = !isLoading,
            shape = RoundedCornerShape(14.dp),
            colors = ButtonDefaults.textButtonColors(contentColor = colors.inkSoft)
        ) { Text(stringResource(R.string.cancel)) }
        // The enabled value comes from the parent and already excludes the loading state, so
        // during a request the button shows its disabled colors.
        Button(
            onClick = onCreate,
            enabled = enabled,
            modifier = Modifier
                .weight(1f)
                .height(48.dp)
                .bouncyClickable(enabled = enabled, onClick = onCreate),
            shape = RoundedCornerShape(14.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = colors.sage,
                contentColor = colors.paper,
                disabledContainerColor = colors.cardboardLine,
                disabledContentColor = colors.inkSoft
            )
        ) {
            // The spinner replaces the label while loading. The fixed 48dp height keeps the button
            // the same size in both states.
            if (isLoading) {
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    color = colors.paper,
                    strokeWidth = 2.dp
                )
            } else {
                Text(stringResource(R.string.create), style = MaterialTheme.typography.bodyMedium)
            }
        }
    }
}
