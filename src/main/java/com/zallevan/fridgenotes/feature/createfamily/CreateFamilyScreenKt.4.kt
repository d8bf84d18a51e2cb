package com.zallevan.fridgenotes.feature.createfamily

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zallevan.fridgenotes.R
import com.zallevan.fridgenotes.ui.components.FridgeMagnetAvatar
import com.zallevan.fridgenotes.ui.motion.bouncyClickable
import com.zallevan.fridgenotes.ui.theme.FridgeNotesTheme
import com.zallevan.fridgenotes.ui.theme.MagnetSpec
import com.zallevan.fridgenotes.ui.theme.appColors

// Avatar magnet with a camera badge in the bottom-end corner; tapping it picks a new avatar.
@Composable
private fun InteractiveMagnetAvatar(
    magnetSpec: MagnetSpec,
    avatarData: Any?,
    initial: String,
    onPickAvatar: () -> Unit,
    size: Dp,
    modifier: Modifier = Modifier,
) {
    val colors = MaterialTheme.appColors

    // The outer Box is clickable as well, so taps landing on the badge, which has no click handler
    // of its own, still call onPickAvatar.
    Box(
        modifier = modifier
            .size(size)
            .bouncyClickable(onClick = onPickAvatar),
        contentAlignment = Alignment.Center,
    ) {
        FridgeMagnetAvatar(
            color = magnetSpec.color,
            borderColor = magnetSpec.borderColor,
            avatarData = avatarData,
            size = size,
            onClick = onPickAvatar,
        ) {
            Text(
                text = initial,
                style = MaterialTheme.typography.titleMedium.copy(
                    fontSize = (size.value * 0.42f).sp,
                    fontWeight = FontWeight.Bold,
                ),
                color = colors.paper,
            )
        }

        // Declared after the avatar so it draws on top of its bottom-end corner. At 64.dp the
        // badge is about 24.3.dp (0.38) and the camera icon about 14.1.dp (0.22), which leaves a
        // ring of paper around the icon.
        Box(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .size(size * 0.38f)
                .clip(CircleShape)
                .background(colors.paper)
                .border(1.5.dp, colors.ink, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = Icons.Default.PhotoCamera,
                contentDescription = stringResource(R.string.create_fridge_change_avatar),
                modifier = Modifier.size(size * 0.22f),
                tint = colors.ink,
            )
        }
    }
}

@Preview
@Composable
fun CreateFamilyScreenEmptyPreview() {
    // The state is never written, so the preview always shows a default CreateFamilyUiState.
    val state by remember { mutableStateOf(CreateFamilyUiState()) }

    FridgeNotesTheme {
        createFamilyScreenEmptyPreviewContent(state = state)
    }
}
