package com.zallevan.fridgenotes.ui.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zallevan.fridgenotes.R
import com.zallevan.fridgenotes.ui.motion.bouncyClickable
import com.zallevan.fridgenotes.ui.theme.MagnetSpec
import com.zallevan.fridgenotes.ui.theme.appColors
import com.zallevan.fridgenotes.ui.theme.eyebrowStyle

/**
 * A row of magnet color swatches to pick from.
 *
 * Each swatch is rendered as a small circle filled with the option's color.
 * The currently selected swatch has a larger scale, a ring highlight, and a
 * deeper drop shadow to indicate selection.
 *
 * @param options The list of [MagnetSpec] options to display.
 * @param selectedKey The key of the currently selected option.
 * @param onSelect Called with the key of the matching [MagnetSpec] when a swatch is tapped.
 * @param modifier Applied to the outer [Column].
 * @param label Optional label displayed above the swatches; hidden when blank.
 */
@Composable
fun MagnetColorPicker(
    options: List<MagnetSpec>,
    selectedKey: String,
    onSelect: (String) -> Unit,
    modifier: Modifier = Modifier,
    label: String = stringResource(R.string.onboarding_color_label),
) {
    val colors = MaterialTheme.appColors

    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A blank label skips both the text and its spacer, so the swatches sit flush at the top.
        if (label.isNotBlank()) {
            Text(
                text = label,
                style = eyebrowStyle.copy(fontSize = 11.sp),
                color = colors.inkSoft,
            )
            Spacer(Modifier.height(10.dp))
        }

        Row(
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            options.forEach { spec ->
                val isSelected = spec.key.equals(selectedKey, ignoreCase = true)
                // Each call keeps its own animation state by its place in the loop. A damping
                // ratio of 0.5 lets the scale overshoot 1.22 before it settles.
                val scale by animateFloatAsState(
                    targetValue = if (isSelected) 1.22f else 1f,
                    animationSpec = spring(
                        dampingRatio = 0.5f,
                        stiffness = 400f,
                    ),
                    label = "swatchScale_${spec.key}",
                )

                // `scale` comes first, so the shadow, rings and fill all grow together. The
                // padding equals the ring width, so the fill sits inside the ring: 32 − 2×2.5 =
                // 27dp when selected and 32 − 2×1.5 = 29dp otherwise.
                Box(
                    modifier = Modifier
                        .scale(scale)
                        .size(32.dp)
                        // Drop shadow, deeper when selected
                        .then(
                            if (isSelected) {
                                Modifier.shadow(4.dp, CircleShape)
                            } else {
                                Modifier.shadow(1.dp, CircleShape)
                            },
                        )
                        // Selection ring
                        .then(
                            if (isSelected) {
                                Modifier.border(2.5.dp, colors.ink, CircleShape)
                            } else {
                                // An unselected swatch keeps a thinner neutral ring, so it still
                                // stands out from the background.
                                Modifier.border(1.5.dp, colors.cardboardLine, CircleShape)
                            },
                        )
                        .padding(if (isSelected) 2.5.dp else 1.5.dp)
                        // Paper border between ring and fill
                        .border(1.dp, colors.paper, CircleShape)
                        .background(spec.color, CircleShape)
                        .bouncyClickable { onSelect(spec.key) },
                    contentAlignment = Alignment.Center,
                ) {
                    // Small center dot marks the selected swatch
                    if (isSelected) {
                        Box(
                            modifier = Modifier
                                .size(8.dp)
                                .background(colors.paper, CircleShape),
                        )
                    }
                }
            }
        }
    }
}
