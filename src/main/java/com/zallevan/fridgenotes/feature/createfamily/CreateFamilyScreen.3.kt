package com.zallevan.fridgenotes.feature.createfamily

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.SubcomposeAsyncImage
import com.zallevan.fridgenotes.R
import com.zallevan.fridgenotes.ui.motion.bouncyClickable
import com.zallevan.fridgenotes.ui.theme.AppColors
import com.zallevan.fridgenotes.ui.theme.AppDimens
import com.zallevan.fridgenotes.ui.theme.MagnetSpec

// Card body of the live fridge preview: an optional cover header, the magnet
// avatar with the fridge name and status, and an optional subtitle box.
@Composable
private fun ColumnScope.createFridgeLiveCardContent(
    compact: Boolean,
    colors: AppColors,
    coverImage: Any?,
    onClick: () -> Unit,
    onEditClick: () -> Unit,
    magnetSpec: MagnetSpec,
    avatarModel: Any?,
    name: String,
    onAvatarClick: () -> Unit,
    subtitle: String,
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // The cover header exists only in compact mode. The expanded layout has no header and
        // shows its title chip below the status line.
        if (compact) {
            // Cover header: photo over a cardboard gradient, darkened towards the bottom
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(2.2857144f)
                    .clip(
                        RoundedCornerShape(
                            topStart = AppDimens.cardCornerRadius,
                            topEnd = AppDimens.cardCornerRadius,
                        )
                    )
                    .background(Brush.verticalGradient(listOf(colors.cardboardLine, colors.cardboard))),
            ) {
                // The image fills the header and is cropped to its fixed aspect ratio. Where it
                // draws nothing, the cardboard gradient on the parent Box stays visible behind it.
                SubcomposeAsyncImage(
                    model = coverImage,
                    contentDescription = "Cover preview",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
                // Drawn after the image so the scrim sits on top of the photo. It fades from clear
                // to 45% black at the bottom, which keeps the lower edge dark whatever the photo
                // shows.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            Brush.verticalGradient(
                                listOf(Color.Transparent, Color.Black.copy(alpha = 0.45f))
                            )
                        )
                )
                // Declared last, so the chip is drawn above both the photo and the scrim, pinned
                // 10dp in from the top-right corner.
                Surface(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(10.dp),
                    shape = RoundedCornerShape(AppDimens.chipCornerRadius),
                    color = colors.paper.copy(alpha = 0.94f),
                    shadowElevation = 2.dp,
                    border = BorderStroke(1.dp, colors.cardboardLine),
                ) {
                    fridgeCardSurfaceContent(onClick, colors, onEditClick)
                }
            }
        }

        // Top padding is 14dp under the compact cover header and 18dp at the top of the expanded
        // card.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 16.dp,
                    top = if (compact) 14.dp else 18.dp,
                    end = 16.dp,
                    bottom = 16.dp,
                ),
            horizontalAlignment = if (compact) Alignment.Start else Alignment.CenterHorizontally,
        ) {
            // Compact puts a 52dp avatar beside a left-aligned name and status. The expanded
            // layout stacks a 64dp avatar over centred text.
            if (compact) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    InteractiveMagnetAvatar(
                        magnetSpec,
                        avatarModel,
                        extractInitialLetter(name),
                        onAvatarClick,
                        52.dp,
                    )
                    Spacer(modifier = Modifier.width(14.dp))
                    // weight(1f) gives the name column whatever width the 52dp avatar and 14dp
                    // spacer leave. A long name is then cut to one ellipsized line instead of
                    // widening the row.
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            text = name,
                            color = colors.ink,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            style = MaterialTheme.typography.titleLarge.copy(
                                fontSize = 18.sp,
                                fontWeight = FontWeight.SemiBold,
                            ),
                        )
                        Spacer(modifier = Modifier.height(2.dp))
                        Text(
                            text = stringResource(R.string.create_fridge_ready_status),
                            color = colors.inkSoft,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
            } else {
                InteractiveMagnetAvatar(
                    magnetSpec,
                    avatarModel,
                    extractInitialLetter(name),
                    onAvatarClick,
                    64.dp,
                )
                Spacer(modifier = Modifier.height(10.dp))
                Text(
                    text = name,
                    color = colors.ink,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.titleLarge.copy(
                        fontSize = 19.sp,
                        fontWeight = FontWeight.Bold,
                    ),
                )
                Spacer(modifier = Modifier.height(2.dp))
                Text(
                    text = stringResource(R.string.create_fridge_ready_status),
                    color = colors.inkSoft,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodySmall,
                )
                Spacer(modifier = Modifier.height(14.dp))
                // This chip, built from fridgeCardTitleContent, appears only in the expanded
                // layout. In compact mode the cover header's chip is used instead.
                Surface(
                    onClick = onClick,
                    modifier = Modifier.bouncyClickable(onClick = onClick),
                    shape = RoundedCornerShape(AppDimens.chipCornerRadius),
                    color = colors.paper.copy(alpha = 0.85f),
                    border = BorderStroke(1.dp, colors.cardboardLine),
                ) {
                    fridgeCardTitleContent(colors)
                }
            }

            // isNotBlank also hides the box for a subtitle made only of whitespace, not just an
            // empty one.
            if (subtitle.isNotBlank()) {
                // Compact mode adds no gap before the subtitle box; the expanded layout puts 10dp
                // below the title chip.
                Spacer(modifier = Modifier.height(if (compact) 0.dp else 10.dp))
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(AppDimens.smallCornerRadius))
                        .background(colors.paper.copy(alpha = 0.8f))
                        .border(
                            1.dp,
                            colors.cardboardLine.copy(alpha = 0.7f),
                            RoundedCornerShape(AppDimens.smallCornerRadius),
                        )
                        .padding(horizontal = 12.dp, vertical = 8.dp),
                ) {
                    // Capped at two lines, so a long subtitle cannot grow the card without limit.
                    Text(
                        text = subtitle,
                        color = colors.inkSoft,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }
    }
}
