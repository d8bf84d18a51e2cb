/*
 * Shows a dialog where the user types a nickname for one member, headed by that member's display
 * name, and reports the result through onSaveNickname. SetNicknameDialog owns the text-field state
 * and turns it into a trimmed string or null. NicknameDialogButtons only lays out the buttons and
 * forwards clicks to the callbacks it is given. Neither the save path nor the clear path calls
 * onDismiss, so closing the dialog after a result is left to the caller.
 */
package com.zallevan.fridgenotes.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Face
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zallevan.fridgenotes.R
import com.zallevan.fridgenotes.ui.motion.bouncyClickable
import com.zallevan.fridgenotes.ui.theme.appColors

/**
 * Dialog for setting a personal nickname for a member. Saving a blank field passes `null`,
 * which clears the nickname.
 */
@Composable
fun SetNicknameDialog(
    targetUserDisplayName: String,
    initialNickname: String = "",
    onDismiss: () -> Unit,
    onSaveNickname: (String?) -> Unit,
) {
    val colors = MaterialTheme.appColors
    // The field starts from initialNickname and then keeps its own edits. Because remember has no
    // key, a new initialNickname passed in while the dialog stays composed does not replace text
    // already held here.
    var name by remember { mutableStateOf(initialNickname) }

    FridgeDialogSurface(onDismiss = onDismiss) {
        FridgeDialogHeader(
            icon = Icons.Default.Face,
            eyebrow = stringResource(R.string.dialog_nickname_eyebrow),
            title = targetUserDisplayName,
            tagColor = colors.yolk,
            borderColor = colors.yolkDark,
            subtitle = stringResource(R.string.dialog_nickname_subtitle),
        )

        Spacer(Modifier.height(20.dp))

        OutlinedTextField(
            value = name,
            onValueChange = { name = it },
            modifier = Modifier.fillMaxWidth(),
            placeholder = {
                Text(stringResource(R.string.dialog_nickname_placeholder), color = colors.inkSoft)
            },
            singleLine = true,
            shape = RoundedCornerShape(16.dp),
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = colors.ink,
                focusedContainerColor = colors.cardboard,
                unfocusedContainerColor = colors.cardboard,
                focusedBorderColor = colors.yolkDark,
                unfocusedBorderColor = colors.cardboardLine,
            ),
        )

        Spacer(Modifier.height(24.dp))

        // A non-blank starting nickname means one already exists, so the left button becomes Clear
        // instead of Cancel. A starting value of only spaces counts as no nickname.
        val isEditing = initialNickname.isNotBlank()
        // Trims surrounding whitespace before reporting, so "  Bea  " is saved as "Bea". An empty
        // or all-space field becomes null, which clears the nickname just as Clear does.
        val saveNickname: () -> Unit = {
            val trimmed = name.trim()
            onSaveNickname(trimmed.ifBlank { null })
        }

        // Clear ignores whatever is typed in the field and reports null directly, while Save
        // reports the trimmed field.
        NicknameDialogButtons(
            hasInitial = isEditing,
            onDismiss = onDismiss,
            onClear = { onSaveNickname(null) },
            onSave = saveNickname,
        )
    }
}

/** Clear (when a nickname already exists) or dismiss, next to the save button. */
@Composable
private fun NicknameDialogButtons(
    hasInitial: Boolean,
    onDismiss: () -> Unit,
    onClear: () -> Unit,
    onSave: () -> Unit,
) {
    val colors = MaterialTheme.appColors

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Only one of the two text buttons is shown, so when hasInitial is true this row has no
        // Cancel button.
        if (hasInitial) {
            TextButton(
                onClick = onClear,
                modifier = Modifier
                    .weight(1f)
                    .height(48.dp),
                shape = RoundedCornerShape(14.dp),
                colors = ButtonDefaults.textButtonColors(contentColor = colors.berry),
            ) {
                Text(
                    text = stringResource(R.string.clear),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
        } else {
            TextButton(
                onClick = onDismiss,
                modifier = Modifier
                    .weight(1f)
                    .height(48.dp),
                shape = RoundedCornerShape(14.dp),
                colors = ButtonDefaults.textButtonColors(contentColor = colors.inkSoft),
            ) {
                Text(
                    text = stringResource(R.string.cancel),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
        }

        // Each button gets weight 1f, so the two buttons always split the row's width equally
        // after the 12 dp gap.
        Button(
            onClick = onSave,
            modifier = Modifier
                .weight(1f)
                .height(48.dp)
                .bouncyClickable { onSave() },
            shape = RoundedCornerShape(14.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = colors.sage,
                contentColor = colors.paper,
            ),
        ) {
            Text(
                text = stringResource(R.string.save),
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
    }
}
