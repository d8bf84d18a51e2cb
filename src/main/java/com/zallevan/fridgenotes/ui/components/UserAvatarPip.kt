/*
 * Draws a user's round avatar. The fill color comes from MagnetPalette.resolveUserMagnet, using
 * the user's color and id, the theme colors and the dark-mode flag, and the box is clipped to a
 * circle of the given size. A non-blank picture URL is loaded with Coil's SubcomposeAsyncImage and
 * cropped to fill the circle. The user's uppercase initial shows while the picture loads, when it
 * fails, or when there is no URL. Click handling is attached only when a callback is passed.
 */
package com.zallevan.fridgenotes.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.SubcomposeAsyncImage
import com.zallevan.fridgenotes.domain.model.User
import com.zallevan.fridgenotes.ui.motion.bouncyClickable
import com.zallevan.fridgenotes.ui.theme.MagnetPalette
import com.zallevan.fridgenotes.ui.theme.appColors

/**
 * Small circular avatar for a user, filled with the user's magnet color.
 * Shows the profile picture when one is set, otherwise the user's initial.
 */
@Composable
fun UserAvatarPip(
    user: User,
    modifier: Modifier = Modifier,
    size: Dp = 24.dp,
    onClick: (() -> Unit)? = null
) {
    val colors = MaterialTheme.appColors
    val darkTheme = isSystemInDarkTheme()
    // Dark mode is read from the system setting, so the fill follows the system theme. Only the
    // color field of the resolved magnet is used.
    val displayColor = MagnetPalette.resolveUserMagnet(user.color, user.id, colors, darkTheme).color

    // A null onClick yields a bare Modifier, so no click behavior is attached to the pip.
    val clickableModifier = if (onClick != null) {
        Modifier.bouncyClickable(onClick = onClick)
    } else Modifier

    // The clip comes before the background so the color is painted only inside the circle.
    Box(
        modifier = modifier
            .size(size)
            .then(clickableModifier)
            .clip(CircleShape)
            .background(displayColor),
        contentAlignment = Alignment.Center
    ) {
        // Null, empty and whitespace-only URLs all count as no picture and take the initial-only
        // branch.
        if (!user.profilePictureUrl.isNullOrBlank()) {
            SubcomposeAsyncImage(
                model = user.profilePictureUrl,
                contentDescription = user.displayName,
                modifier = Modifier.fillMaxSize(),
                loading = {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        // The first character of displayName is uppercased, and an empty name
                        // falls back to "U". For example, "mara" gives "M". The font is 0.45 of
                        // the size's dp value in sp, so the default 24.dp gives 10.8sp.
                        val displayChar = user.displayName.firstOrNull()?.toString()?.uppercase() ?: "U"
                        Text(
                            text = displayChar,
                            color = colors.paper,
                            style = MaterialTheme.typography.bodyMedium.copy(
                                fontSize = (0.45f * size.value).sp,
                                fontWeight = FontWeight.Bold
                            )
                        )
                    }
                },
                error = {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        // Same initial as the loading slot, so a failed or broken URL still shows
                        // a readable avatar.
                        val displayChar = user.displayName.firstOrNull()?.toString()?.uppercase() ?: "U"
                        Text(
                            text = displayChar,
                            color = colors.paper,
                            style = MaterialTheme.typography.bodyMedium.copy(
                                fontSize = (0.45f * size.value).sp,
                                fontWeight = FontWeight.Bold
                            )
                        )
                    }
                },
                contentScale = ContentScale.Crop
            )
        } else {
            // With no URL the initial sits directly on the colored circle, styled like the loading
            // and error slots.
            val displayChar = user.displayName.firstOrNull()?.toString()?.uppercase() ?: "U"
            Text(
                text = displayChar,
                color = colors.paper,
                style = MaterialTheme.typography.bodyMedium.copy(
                    fontSize = (0.45f * size.value).sp,
                    fontWeight = FontWeight.Bold
                )
            )
        }
    }
}
