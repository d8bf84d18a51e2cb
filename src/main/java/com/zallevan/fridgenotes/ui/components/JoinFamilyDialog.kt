/*
 * Shows a dialog where the user types a family invite code and submits it through onJoin, while
 * the caller owns the loading flag and any error text. The entered code lives in local state, and
 * a second flag, reset whenever errorMessage changes, hides an old error once the user edits the
 * field. Raw error strings are matched by substring and turned into localized messages before they
 * reach the field's error border and the banner below it. The button row gets its enabled and
 * loading state from the parent dialog, which also trims the code before handing it to onJoin.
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
import androidx.compose.material.icons.filled.GroupAdd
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zallevan.fridgenotes.R
import com.zallevan.fridgenotes.ui.motion.bouncyClickable
import com.zallevan.fridgenotes.ui.theme.appColors

/**
 * Join-family prompt.
 */
@Composable
fun JoinFamilyDialog(
    isLoading: Boolean = false,
    errorMessage: String? = null,
    onDismiss: () -> Unit,
    onJoin: (inviteCode: String) -> Unit
) {
    // Keyed on nothing, so the typed code survives recomposition and stays in the field after a
    // failed attempt.
    var inviteCode by remember { mutableStateOf("") }
    // Track whether the user has edited the field since the last error so the
    // stale error banner stays hidden until a new error arrives.
    var userHasModified by remember(errorMessage) { mutableStateOf(false) }
    // Hiding goes through the visible error alone, so a change in errorMessage resets
    // userHasModified and shows the new text again.
    val visibleError = if (userHasModified) null else errorMessage
    // Branches are tested in order and the match ignores case. "Network error: timeout" becomes
    // the generic message, while "invalid JOIN code" becomes the invalid-code text. Any message
    // containing "empty" anywhere counts as the empty-code case, and text that matches nothing is
    // shown unchanged.
    val parsedError = when {
        visibleError == null -> null
        visibleError.contains("Invalid join code", ignoreCase = true) ->
            stringResource(R.string.dialog_join_code_invalid)
        visibleError.contains("Please enter an invite code", ignoreCase = true) ||
            visibleError.contains("empty", ignoreCase = true) ->
            stringResource(R.string.dialog_join_code_empty)
        visibleError.contains("Failed to join family", ignoreCase = true) ||
            visibleError.contains("Network error", ignoreCase = true) ->
            stringResource(R.string.dialog_join_error_generic)
        else -> visibleError
    }

    val colors = MaterialTheme.appColors
    // While a request is running, the dialog gets a no-op dismiss handler so it cannot be closed
    // until isLoading turns false.
    FridgeDialogSurface(onDismiss = if (isLoading) {{}} else onDismiss) {
        FridgeDialogHeader(
            icon = Icons.Default.GroupAdd,
            eyebrow = stringResource(R.string.dialog_join_family_eyebrow),
            title = stringResource(R.string.dialog_join_family_title),
            tagColor = colors.yolk,
            borderColor = colors.yolkDark,
            subtitle = stringResource(R.string.dialog_join_family_subtitle),
        )

        Spacer(modifier = Modifier.height(20.dp))

        OutlinedTextField(
            value = inviteCode,
            onValueChange = {
                if (it.length <= 8) {
                    // The length check runs on the raw input before it is uppercased, so an edit
                    // that would make the text longer than 8 characters is dropped and the field
                    // keeps its old value. For example, "ab12cd34" is stored as "AB12CD34", but a
                    // pasted 9-character string changes nothing.
                    inviteCode = it.uppercase()
                    userHasModified = true
                }
            },
            modifier = Modifier.fillMaxWidth(),
            enabled = !isLoading,
            textStyle = MaterialTheme.typography.displayMedium.copy(
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 4.sp,
                color = colors.ink,
                textAlign = TextAlign.Center
            ),
            placeholder = {
                Text(
                    stringResource(R.string.dialog_join_code_placeholder),
                    color = colors.inkSoft,
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center
                )
            },
            isError = !parsedError.isNullOrBlank(),
            singleLine = true,
            shape = RoundedCornerShape(16.dp),
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = colors.ink,
                errorTextColor = colors.ink,
                focusedContainerColor = colors.cardboard,
                unfocusedContainerColor = colors.cardboard,
                errorContainerColor = colors.cardboard,
                focusedBorderColor = colors.yolkDark,
                unfocusedBorderColor = colors.cardboardLine,
                errorBorderColor = colors.berry,
            )
        )

        // The banner and the field's isError flag use the same isNullOrBlank test, so a blank
        // error string shows neither the red border nor this box.
        if (!parsedError.isNullOrBlank()) {
            Spacer(modifier = Modifier.height(8.dp))
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(10.dp))
                    .background(colors.berry.copy(alpha = 0.12f))
                    .border(1.dp, colors.berry.copy(alpha = 0.3f), RoundedCornerShape(10.dp))
                    .padding(horizontal = 12.dp, vertical = 8.dp)
            ) {
                Text(
                    parsedError,
                    color = colors.berry,
                    style = MaterialTheme.typography.bodySmall,
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center
                )
            }
        }

        Spacer(modifier = Modifier.height(24.dp))

        // A code made only of spaces does not enable Join, and the Join button is also disabled
        // while loading.
        val enabled = inviteCode.isNotBlank() && !isLoading
        JoinFamilyDialogActions(
            enabled = enabled,
            isLoading = isLoading,
            onDismiss = onDismiss,
            onJoin = { onJoin(inviteCode.trim()) }
        )
    }
}

/**
 * Lays out Cancel and Join side by side. Both use weight(1f), so they split the row width equally
 * at a height of 48dp.
 */
@Composable
private fun JoinFamilyDialogActions(
    enabled: Boolean,
    isLoading: Boolean = false,
    onDismiss: () -> Unit,
    onJoin: () -> Unit
) {
    val colors = MaterialTheme.appColors
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        TextButton(
            onClick = onDismiss,
            enabled = !isLoading,
            modifier = Modifier
                .weight(1f)
                .height(48.dp),
            shape = RoundedCornerShape(14.dp),
            colors = ButtonDefaults.textButtonColors(contentColor = colors.inkSoft)
        ) { Text(stringResource(R.string.cancel)) }

        Button(
            onClick = onJoin,
            enabled = enabled,
            modifier = Modifier
                .weight(1f)
                .height(48.dp)
                .bouncyClickable(enabled = enabled, onClick = onJoin),
            shape = RoundedCornerShape(14.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = colors.yolk,
                contentColor = colors.paper,
                disabledContainerColor = colors.cardboardLine,
                disabledContentColor = colors.inkSoft
            )
        ) {
            // While loading, a 20dp spinner replaces the label, and since enabled is false then,
            // the button uses its disabled colours.
            if (isLoading) {
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    strokeWidth = 2.dp,
                    color = colors.paper
                )
            } else {
                Text(stringResource(R.string.join), style = MaterialTheme.typography.bodyMedium)
            }
        }
    }
}
