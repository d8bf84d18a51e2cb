/*
 * Shows a modal confirmation made of an icon header, a message and two buttons of equal width.
 * isDestructive switches the icon, the eyebrow string and the accent colours between a berry
 * warning style and a sage confirmation style. Cancel calls onDismiss, the same callback handed to
 * FridgeDialogSurface, and the confirm button calls onConfirm. The dialog keeps no state of its
 * own, so its effect depends entirely on the caller's callbacks.
 */
package com.zallevan.fridgenotes.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.HelpOutline
import androidx.compose.material.icons.filled.DeleteOutline
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zallevan.fridgenotes.R
import com.zallevan.fridgenotes.ui.motion.bouncyClickable
import com.zallevan.fridgenotes.ui.theme.appColors

@Composable
fun ConfirmActionDialog(
    title: String,
    message: String,
    confirmButtonText: String,
    isDestructive: Boolean = false,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit
) {
    val colors = MaterialTheme.appColors
    // accentColor fills both the header tag and the confirm button, so a destructive action gets a
    // berry confirm button.
    val accentColor = if (isDestructive) colors.berry else colors.sage
    // The destructive border is berry at 70% alpha rather than a separate dark shade, while the
    // confirmation style uses sageDark.
    val darkAccentColor = if (isDestructive) colors.berry.copy(alpha = 0.7f) else colors.sageDark

    FridgeDialogSurface(onDismiss = onDismiss) {
        FridgeDialogHeader(
            icon = if (isDestructive) Icons.Default.DeleteOutline else Icons.AutoMirrored.Filled.HelpOutline,
            eyebrow = stringResource(if (isDestructive) R.string.dialog_warning else R.string.dialog_confirmation),
            title = title,
            tagColor = accentColor,
            borderColor = darkAccentColor,
            subtitle = message
        )

        Spacer(modifier = Modifier.height(24.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Both buttons take weight(1f), so they split the row width equally after the 12dp
            // gap, whatever their label lengths.
            TextButton(
                onClick = onDismiss,
                modifier = Modifier
                    .weight(1f)
                    .height(48.dp),
                shape = RoundedCornerShape(14.dp),
                colors = ButtonDefaults.textButtonColors(contentColor = colors.inkSoft)
            ) {
                Text(stringResource(R.string.cancel))
            }
            Button(
                onClick = onConfirm,
                modifier = Modifier
                    .weight(1f)
                    .height(48.dp)
                    .bouncyClickable(onClick = onConfirm),
                shape = RoundedCornerShape(14.dp),
                colors = ButtonDefaults.buttonColors(containerColor = accentColor, contentColor = colors.paper)
            ) {
                Text(confirmButtonText, style = MaterialTheme.typography.bodyMedium)
            }
        }
    }
}
