package com.zallevan.fridgenotes.feature.createfamily

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zallevan.fridgenotes.R
import com.zallevan.fridgenotes.core.util.StringUtils
import com.zallevan.fridgenotes.ui.motion.bouncyClickable
import com.zallevan.fridgenotes.ui.theme.AppColors
import com.zallevan.fridgenotes.ui.theme.AppDimens
import com.zallevan.fridgenotes.ui.theme.MagnetSpec
import com.zallevan.fridgenotes.ui.theme.appColors

// Submit button content: a spinner while loading, otherwise the label.
@Composable
private fun RowScope.CreateFamilySubmitButtonContent(
    state: CreateFamilyUiState,
    colors: AppColors,
) {
    // While loading, the spinner takes the label's place, so the button shows only one of them at
    // a time.
    if (state.isLoading) {
        CircularProgressIndicator(
            modifier = Modifier.size(20.dp),
            color = colors.paper,
            strokeWidth = 2.dp,
        )
    } else {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(R.string.create_fridge_submit_button),
                style = MaterialTheme.typography.bodyLarge.copy(
                    fontWeight = FontWeight.SemiBold,
                ),
            )
        }
    }
}

// ───────────────────────── Topbar ─────────────────────────

@Composable
private fun CreateFamilyTopBar(
    title: String,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val appColors = MaterialTheme.appColors
    // The back button is aligned to the start and the title to the centre of the full bar. The
    // title therefore stays centred regardless of the button's width.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        IconButton(
            onClick = onBack,
            modifier = Modifier
                .align(Alignment.CenterStart)
                .size(40.dp)
                .clip(CircleShape)
                .background(appColors.cardboard.copy(alpha = 0.85f))
                .border(1.dp, appColors.cardboardLine, CircleShape)
                .bouncyClickable(onClick = onBack),
        ) {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = stringResource(R.string.back),
                modifier = Modifier.size(20.dp),
                tint = appColors.ink,
            )
        }

        Text(
            text = title,
            modifier = Modifier.align(Alignment.Center),
            style = MaterialTheme.typography.titleMedium.copy(
                fontWeight = FontWeight.Bold,
                fontSize = 17.sp,
            ),
            color = appColors.ink,
        )
    }
}

// ───────────────────────── Helpers ─────────────────────────

fun extractInitialLetter(name: String): String {
    return StringUtils.extractInitialLetter(name)
}

// ───────────────────────── Live Preview Card ─────────────────────────

@Composable
private fun CreateFridgeLiveCard(
    name: String,
    description: String,
    magnetSpec: MagnetSpec,
    avatarData: Any?,
    bannerData: Any?,
    onPickAvatar: () -> Unit,
    onPickBanner: () -> Unit,
    onRemoveBanner: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val appColors = MaterialTheme.appColors
    // Any non-null banner value counts as present, whatever its type.
    val hasBanner = bannerData != null
    // Surrounding spaces are dropped and an empty or whitespace-only name shows the default label
    // instead. For example, "  Kitchen " displays as "Kitchen", and "   " displays the default.
    val displayName = name.trim().ifBlank {
        stringResource(R.string.create_fridge_default_name)
    }

    // The shadow uses the same rounded shape as the card so it follows the corners.
    // animateContentSize with a damping ratio of 0.5 makes height changes, such as adding or
    // removing a banner, settle with a visible bounce.
    Card(
        modifier = modifier
            .shadow(3.dp, RoundedCornerShape(AppDimens.cardCornerRadius))
            .animateContentSize(animationSpec = spring(dampingRatio = 0.5f)),
        shape = RoundedCornerShape(AppDimens.cardCornerRadius),
        colors = CardDefaults.cardColors(containerColor = appColors.cardboard),
        border = BorderStroke(
            AppDimens.cardboardBorderWidth,
            appColors.cardboardLine,
        ),
    ) {
        // These arguments are positional, so their order must match the parameter list of
        // createFridgeLiveCardContent. Two lambdas or two Any? values swapped here would still
        // compile.
        createFridgeLiveCardContent(hasBanner, appColors, bannerData, onPickBanner, onRemoveBanner, magnetSpec, avatarData, displayName, onPickAvatar, description)
    }
}
