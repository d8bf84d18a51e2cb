/*
 * Shows a rounded sync status pill that drops in from the top whenever the status is anything but
 * HIDDEN, and slides back up when it becomes HIDDEN. The caller passes a SyncPillStatus on each
 * recomposition. The last non-hidden status is remembered, so the exit animation keeps the
 * previous look rather than switching content. Each status maps to its own colors, icon and label.
 * The outer colors animate over 250 ms while the inner row crossfades, and an infinite transition
 * spins the icon only in SYNCING. The pill is clickable only in PENDING, and only when
 * onManualSync is supplied.
 */
package com.zallevan.fridgenotes.ui.components

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.CloudOff
import androidx.compose.material.icons.outlined.Sync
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
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zallevan.fridgenotes.R
import com.zallevan.fridgenotes.ui.theme.appColors

/**
 * A floating status pill that automatically shows [PENDING], [SYNCING], or [SYNCED] states.
 * Hidden during idle (HIDDEN), drops down smoothly when changing state, and springs into view.
 */
@Composable
fun TactileSyncStatusPill(
    status: SyncPillStatus,
    modifier: Modifier = Modifier,
    onManualSync: (() -> Unit)? = null
) {
    val colors = MaterialTheme.appColors

    // We keep/remember the last display status so the pill content doesn't flash/revert during hide.
    val lastShownStatus = remember { mutableStateOf(SyncPillStatus.SYNCED) }
    // The remembered value is overwritten only by visible statuses, so it never holds HIDDEN.
    if (status != SyncPillStatus.HIDDEN) {
        lastShownStatus.value = status
    }
    // If the status goes SYNCING then HIDDEN, lastShownStatus still holds SYNCING, so the pill
    // slides away showing "syncing". The initial SYNCED value only matters if the first status is
    // HIDDEN, and then the pill is not visible anyway.
    val displayStatus = if (status != SyncPillStatus.HIDDEN) status else lastShownStatus.value
    val isVisible = status != SyncPillStatus.HIDDEN

    // A damping ratio of 0.5 lets the slide-in overshoot and settle, which gives the spring-in.
    // The exit uses a 250 ms tween whose easing speeds up as the pill leaves.
    val enterSpring = spring<IntOffset>(dampingRatio = 0.5f, stiffness = Spring.StiffnessMedium)
    val exitTween = tween<IntOffset>(250, easing = FastOutLinearInEasing)

    // Both the enter and exit slides offset by minus the full height, so the pill moves from or to
    // just above its top edge. The 180 ms fade-out ends before the 250 ms slide and shrink do.
    AnimatedVisibility(
        visible = isVisible,
        modifier = modifier,
        enter = slideInVertically(animationSpec = enterSpring) { height -> -height } +
                expandVertically(animationSpec = spring(dampingRatio = Spring.DampingRatioNoBouncy, stiffness = Spring.StiffnessMedium), expandFrom = Alignment.Top) +
                fadeIn(animationSpec = tween(220), initialAlpha = 0f),
        exit = slideOutVertically(animationSpec = exitTween) { height -> -height } +
                shrinkVertically(animationSpec = tween(250), shrinkTowards = Alignment.Top) +
                fadeOut(animationSpec = tween(180), targetAlpha = 0f)
    ) {
        // Define visuals for each state
        val visuals = when (displayStatus) {
            // These values feed only the animated outer background, border and content color; the
            // inner row picks its own icon and text further down.
            SyncPillStatus.PENDING -> SyncPillVisuals(
                backgroundColor = colors.cardboard,
                borderColor = colors.cardboardLine,
                contentColor = colors.ink,
                icon = Icons.Outlined.CloudOff,
                text = stringResource(R.string.sync_status_pending)
            )
            SyncPillStatus.SYNCING -> SyncPillVisuals(
                backgroundColor = colors.paper,
                borderColor = colors.yolkDark,
                contentColor = colors.ink,
                icon = Icons.Outlined.Sync,
                text = stringResource(R.string.sync_status_syncing)
            )
            SyncPillStatus.SYNCED -> SyncPillVisuals(
                backgroundColor = colors.paper,
                borderColor = colors.sageDark,
                contentColor = colors.sageDark,
                icon = Icons.Outlined.CheckCircle,
                text = stringResource(R.string.sync_status_synced)
            )
            // displayStatus is either a visible status or the remembered one, so it cannot be
            // HIDDEN here. This branch mirrors SYNCED and keeps the when exhaustive.
            SyncPillStatus.HIDDEN -> SyncPillVisuals(
                backgroundColor = colors.paper,
                borderColor = colors.sageDark,
                contentColor = colors.sageDark,
                icon = Icons.Outlined.CheckCircle,
                text = stringResource(R.string.sync_status_synced)
            )
        }

        // One 250 ms spec is shared by all three color animations, so background, border and
        // content change in step.
        val animationSpec = tween<Color>(250)
        val animatedBg by animateColorAsState(targetValue = visuals.backgroundColor, animationSpec = animationSpec, label = "pill_bg")
        val animatedBorder by animateColorAsState(targetValue = visuals.borderColor, animationSpec = animationSpec, label = "pill_border")
        val animatedContent by animateColorAsState(targetValue = visuals.contentColor, animationSpec = animationSpec, label = "pill_content")

        // The infinite transition keeps running while the pill is composed, whatever the status;
        // only the SYNCING icon reads its value.
        val infiniteTransition = rememberInfiniteTransition(label = "SyncRotation")
        // The angle goes from 0 to 360 over 1200 ms at constant speed. Restart jumps back to 0,
        // which looks the same as 360, so the spin has no visible seam.
        val rotation by infiniteTransition.animateFloat(
            initialValue = 0f,
            targetValue = 360f,
            animationSpec = infiniteRepeatable(
                animation = tween(1200, easing = LinearEasing),
                repeatMode = RepeatMode.Restart
            ),
            label = "SyncSpin"
        )

        // The full-width box centers the pill horizontally and adds 4 dp above and below it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 4.dp),
            contentAlignment = Alignment.Center
        ) {
            // Modifier order matters here. The clip comes before the background so the fill
            // follows the 20 dp corners. The clickable comes before the padding so the touch area
            // and ripple cover the whole pill, including its inner padding.
            Box(
                modifier = Modifier
                    .shadow(
                        elevation = 4.dp,
                        shape = RoundedCornerShape(20.dp),
                        spotColor = colors.ink.copy(alpha = 0.16f)
                    )
                    .clip(RoundedCornerShape(20.dp))
                    .background(animatedBg)
                    .border(width = 1.dp, color = animatedBorder, shape = RoundedCornerShape(20.dp))
                    .then(
                        if (displayStatus == SyncPillStatus.PENDING && onManualSync != null) {
                            // A tap calls onManualSync only while PENDING is shown. In every other
                            // state the pill ignores touches.
                            Modifier.clickable(onClick = onManualSync)
                        } else {
                            Modifier
                        }
                    )
                    .padding(horizontal = 14.dp, vertical = 7.dp),
                contentAlignment = Alignment.Center
            ) {
                // Crossfade the pill content when the status changes
                AnimatedContent(
                    targetState = displayStatus,
                    transitionSpec = {
                        fadeIn(animationSpec = tween(200)) togetherWith fadeOut(animationSpec = tween(150))
                    },
                    label = "SyncPillContent"
                ) { targetState ->
                    val innerVisuals = when (targetState) {
                        // Only the icon and text of these visuals are used. The colors come from
                        // the shared animated values, so the incoming and outgoing copies during a
                        // crossfade use the same tint.
                        SyncPillStatus.PENDING -> SyncPillVisuals(colors.cardboard, colors.cardboardLine, colors.ink, Icons.Outlined.CloudOff, stringResource(R.string.sync_status_pending))
                        SyncPillStatus.SYNCING -> SyncPillVisuals(colors.paper, colors.yolkDark, colors.ink, Icons.Outlined.Sync, stringResource(R.string.sync_status_syncing))
                        SyncPillStatus.SYNCED -> SyncPillVisuals(colors.paper, colors.sageDark, colors.sageDark, Icons.Outlined.CheckCircle, stringResource(R.string.sync_status_synced))
                        SyncPillStatus.HIDDEN -> SyncPillVisuals(colors.paper, colors.sageDark, colors.sageDark, Icons.Outlined.CheckCircle, stringResource(R.string.sync_status_synced))
                    }

                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Center
                    ) {
                        // The icon has no content description, so the label beside it carries the
                        // status.
                        Icon(
                            imageVector = innerVisuals.icon,
                            contentDescription = null,
                            modifier = Modifier
                                .size(15.dp)
                                .then(
                                    if (targetState == SyncPillStatus.SYNCING) {
                                        // The check uses this copy's targetState. An outgoing
                                        // SYNCING copy keeps spinning while it fades, and the
                                        // incoming copy stays still.
                                        Modifier.rotate(rotation)
                                    } else {
                                        Modifier
                                    }
                                ),
                            tint = animatedContent
                        )
                        Spacer(modifier = Modifier.width(7.dp))
                        // The label uses the same animated content color as the icon. In SYNCED
                        // both turn the dark sage of the border, and in the other states they use
                        // ink.
                        Text(
                            text = innerVisuals.text,
                            color = animatedContent,
                            style = MaterialTheme.typography.labelMedium.copy(
                                fontSize = 12.5.sp,
                                fontWeight = FontWeight.SemiBold
                            )
                        )
                    }
                }
            }
        }
    }
}

/**
 * Groups the five values that differ between statuses, so each branch can build one value for both
 * the outer and inner lookups.
 */
private data class SyncPillVisuals(
    val backgroundColor: Color,
    val borderColor: Color,
    val contentColor: Color,
    val icon: ImageVector,
    val text: String
)
