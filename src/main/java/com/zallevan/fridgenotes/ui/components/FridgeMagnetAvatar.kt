package com.zallevan.fridgenotes.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import coil.compose.SubcomposeAsyncImage
import com.zallevan.fridgenotes.ui.motion.bouncyClickable
import com.zallevan.fridgenotes.ui.theme.AppDimens

/**
 * Round fridge magnet filled with [color] and ringed with [borderColor]. It shows [imageUrl] (a URL
 * String or picked ByteArray) when set, otherwise [placeholderContent], usually an initial or icon.
 */
@Composable
fun FridgeMagnetAvatar(
    color: Color,
    borderColor: Color,
    size: Dp,
    modifier: Modifier = Modifier,
    imageUrl: Any? = null,
    onClick: (() -> Unit)? = null,
    placeholderContent: @Composable BoxScope.() -> Unit,
) {
    // A blank URL counts as no picture, so no image request is made for it.
    val hasImage = if (imageUrl is String) imageUrl.isNotBlank() else imageUrl != null

    // Without onClick the magnet gets no click handling, as with UserAvatarPip.
    val clickableModifier = if (onClick != null) {
        Modifier.bouncyClickable(onClick = onClick)
    } else Modifier

    Box(
        modifier = modifier
            .size(size)
            .then(clickableModifier)
            .clip(CircleShape)
            .background(color)
            .border(AppDimens.cardboardBorderWidth, borderColor, CircleShape),
        contentAlignment = Alignment.Center
    ) {
        if (hasImage) {
            // The placeholder stays visible while the picture loads and when it fails.
            SubcomposeAsyncImage(
                model = imageUrl,
                contentDescription = null,
                modifier = Modifier.fillMaxSize().clip(CircleShape),
                loading = {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        placeholderContent()
                    }
                },
                error = {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        placeholderContent()
                    }
                },
                contentScale = ContentScale.Crop
            )
        } else {
            placeholderContent()
        }
    }
}
