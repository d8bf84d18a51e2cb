/*
 * Shows a dialog of actions the viewer can take on one family member. MemberOptionsDialog stacks a
 * header (avatar, name, role) and a body of action cards inside FridgeDialogSurface, followed by a
 * close button that calls the same onDismiss. Which cards appear depends only on the three boolean
 * flags and the member's role. Tapping a card only reports a MemberOptionAction through onAction
 * and never calls onDismiss, so closing the dialog afterwards is left to the caller.
 */
package com.zallevan.fridgenotes.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AdminPanelSettings
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.PersonRemove
import androidx.compose.material.icons.filled.Shield
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.zallevan.fridgenotes.R
import com.zallevan.fridgenotes.domain.model.Membership
import com.zallevan.fridgenotes.domain.model.Role
import com.zallevan.fridgenotes.ui.motion.bouncyClickable
import com.zallevan.fridgenotes.ui.theme.MagnetPalette
import com.zallevan.fridgenotes.ui.theme.appColors
import com.zallevan.fridgenotes.ui.theme.eyebrowStyle

import java.util.Locale

/**
 * The caller works out the flags. isCurrentUser hides the nickname option, canChangeRole and
 * canRemoveMember gate the role and removal cards, and onAvatarClick may be null to turn off
 * avatar taps.
 */
@Composable
fun MemberOptionsDialog(
    membership: Membership,
    isCurrentUser: Boolean,
    canChangeRole: Boolean,
    canRemoveMember: Boolean,
    onDismiss: () -> Unit,
    onAction: (MemberOptionAction) -> Unit,
    onAvatarClick: ((String) -> Unit)? = null,
) {
    val colors = MaterialTheme.appColors

    FridgeDialogSurface(onDismiss = onDismiss) {
        MemberOptionsHeader(membership, onAvatarClick)
        Spacer(Modifier.height(20.dp))
        MemberOptionsBody(membership, isCurrentUser, canChangeRole, canRemoveMember, onAction)
        Spacer(Modifier.height(16.dp))
        TextButton(
            onClick = onDismiss,
            modifier = Modifier.fillMaxWidth().height(48.dp),
            shape = RoundedCornerShape(14.dp),
        ) {
            Text(
                stringResource(R.string.close),
                color = colors.inkSoft,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}

@Composable
private fun MemberOptionsHeader(membership: Membership, onAvatarClick: ((String) -> Unit)? = null) {
    val colors = MaterialTheme.appColors
    // The magnet fill and border come from the user's stored color, the user id and the theme
    // colors, and only spec.color and spec.borderColor are used here.
    val spec = MagnetPalette.resolveUserMagnet(membership.user.color, membership.user.id, colors)
    val profileUrl = membership.user.profilePictureUrl
    // The avatar is clickable only when a non-blank picture URL exists and a callback was
    // supplied. For example, an empty URL or a null onAvatarClick yields a null onClick, so the
    // callback is never handed a blank URL.
    FridgeMagnetAvatar(
        color = spec.color,
        borderColor = spec.borderColor,
        size = 52.dp,
        imageUrl = profileUrl,
        onClick = if (!profileUrl.isNullOrBlank() && onAvatarClick != null) {
            { onAvatarClick(profileUrl) }
        } else {
            null
        },
    ) {
        // The placeholder is the first character of the display name, uppercased with Locale.ROOT
        // so the result does not change with the device language. For example, "anna" shows "A",
        // and an empty name falls back to "U".
        Text(
            membership.user.displayName.firstOrNull()?.toString()?.uppercase(Locale.ROOT) ?: "U",
            color = colors.paper,
            style = MaterialTheme.typography.displaySmall,
        )
    }
    Spacer(Modifier.height(12.dp))
    Text(
        stringResource(R.string.dialog_member_settings_eyebrow),
        color = colors.inkSoft,
        style = eyebrowStyle,
    )
    Spacer(Modifier.height(4.dp))
    Text(
        membership.user.displayName,
        color = colors.ink,
        style = MaterialTheme.typography.displaySmall,
    )
    Spacer(Modifier.height(2.dp))
    // The role is formatted from the raw enum name, so the text reads "ADMIN" or "MEMBER" rather
    // than a localized label.
    Text(
        stringResource(R.string.dialog_member_role, membership.role.name),
        color = colors.inkSoft,
        style = MaterialTheme.typography.bodySmall,
    )
}

@Composable
private fun MemberOptionsBody(
    membership: Membership,
    isCurrentUser: Boolean,
    canChangeRole: Boolean,
    canRemoveMember: Boolean,
    onAction: (MemberOptionAction) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // The nickname option is left out when the dialog describes the viewer's own membership.
        if (!isCurrentUser) {
            MemberOptionItem(
                icon = Icons.Filled.Edit,
                title = stringResource(R.string.dialog_set_nickname),
            ) { onAction(MemberOptionAction.SetNickname) }
        }

        // Within the role permission, MEMBER offers promotion and ADMIN offers demotion. Any other
        // role shows no role card even when canChangeRole is true.
        if (canChangeRole) {
            if (membership.role == Role.MEMBER) {
                MemberOptionItem(
                    icon = Icons.Filled.AdminPanelSettings,
                    title = stringResource(R.string.dialog_promote_admin),
                ) { onAction(MemberOptionAction.PromoteToAdmin) }
            } else if (membership.role == Role.ADMIN) {
                MemberOptionItem(
                    icon = Icons.Filled.Shield,
                    title = stringResource(R.string.dialog_demote_member),
                ) { onAction(MemberOptionAction.DemoteToMember) }
            }
        }

        // Removal is the only card marked destructive, which changes its tint.
        if (canRemoveMember) {
            MemberOptionItem(
                icon = Icons.Filled.PersonRemove,
                title = stringResource(R.string.dialog_remove_from_family),
                isDestructive = true,
            ) { onAction(MemberOptionAction.RemoveMember) }
        }
    }
}

@Composable
private fun MemberOptionItem(
    icon: ImageVector,
    title: String,
    isDestructive: Boolean = false,
    onClick: () -> Unit,
) {
    val colors = MaterialTheme.appColors
    // The single tint colors both the icon and the title, so a destructive item shows berry for
    // both and all others show ink.
    val tint = if (isDestructive) colors.berry else colors.ink

    // The whole card receives the click through bouncyClickable, so a tap anywhere on the row
    // triggers onClick.
    Card(
        modifier = Modifier.fillMaxWidth().bouncyClickable(onClick = onClick),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = colors.cardboard),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 14.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // contentDescription is null because the title text beside the icon already labels the
            // action.
            Icon(
                icon,
                contentDescription = null,
                modifier = Modifier.size(22.dp),
                tint = tint,
            )
            Spacer(Modifier.width(14.dp))
            Text(
                title,
                color = tint,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}
