/*
 * Shows a one-time code as a row of digit tiles while the real typing goes through a hidden text
 * field stacked under them. The caller owns the code string: each keystroke is cleaned, capped at
 * otpLength and sent out through onOtpChange. The tiles are then redrawn from whatever otp the
 * caller passes back. One FocusRequester links the first-render focus request, the hidden field
 * and the tap on the tile row. The tile at index otp.length is the active one, with a stronger
 * border, a slight bounce in scale and a blinking dot.
 */
package com.zallevan.fridgenotes.ui.components

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.scaleIn
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zallevan.fridgenotes.core.util.NumberUtils
import com.zallevan.fridgenotes.ui.theme.appColors

/**
 * Stateless: otp is only shown, never stored here, so if onOtpChange does not feed the new string
 * back into otp, the field and the tiles stay as they were.
 */
@Composable
fun OtpDigitRow(
    otp: String,
    onOtpChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    otpLength: Int = 6,
    onComplete: ((String) -> Unit)? = null,
) {
    // Theme colours read once and used for the hidden field's cursor, every tile's border and
    // fill, the digit text and the cursor dot.
    val appColors = MaterialTheme.appColors
    // Remembered so the same requester survives recomposition; it is attached to the hidden field
    // and asked for focus from both the launch effect and the row click.
    val focusRequester = remember { FocusRequester() }

    // Infinite blinking transition for the active cursor placeholder
    val infiniteTransition = rememberInfiniteTransition(label = "cursorBlink")
    // One shared value for the whole row, fading 1 to 0 and back over 600 ms each way; only the
    // active empty tile reads it.
    val cursorAlpha by infiniteTransition.animateFloat(
        initialValue = 1f,
        targetValue = 0f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 600, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "cursorAlpha"
    )

    // Automatically request focus on first render to show the keyboard
    LaunchedEffect(Unit) {
        // Compose's requestFocus throws if the requester is not yet attached to a focusable node,
        // and this runs after the first composition.
        try {
            focusRequester.requestFocus()
        } catch (_: Exception) {
            // Ignore if the focus request fails
        }
    }

    // Force Left-To-Right layout direction for OTP digits to avoid RTL shifting
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
        // The 1 dp hidden field and the tile Row sit centred in the same Box; the Row is declared
        // later, so it draws on top and takes the taps.
        Box(
            modifier = modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            // The hidden input layer (nearly transparent to keep it focusable but invisible)
            BasicTextField(
                value = TextFieldValue(otp, TextRange(otp.length)),
                onValueChange = { newValue ->
                    val newText = NumberUtils.toAsciiDigits(newValue.text).filter { it in '0'..'9' }.take(otpLength)
                    onOtpChange(newText)

                    // Notify completion when the code reaches otpLength and has changed
                    if (newText.length == otpLength && newText != otp) {
                        // The incoming text goes through NumberUtils.toAsciiDigits, keeps only
                        // '0'..'9' and is cut to otpLength, so pasting "12a34567" with length 6
                        // gives "123456". The newText != otp check stops onComplete firing again
                        // when an edit leaves a full code unchanged.
                        onComplete?.invoke(newText)
                    }
                },
                modifier = Modifier
                    .focusRequester(focusRequester)
                    .alpha(0.01f) // Keep it in the focusable view but hide it
                    .size(1.dp),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(
                    onDone = {
                        if (otp.length == otpLength) {
                            // Pressing the keyboard's Done action reports the current code again
                            // whenever it is full, even if onValueChange has already reported it.
                            onComplete?.invoke(otp)
                        }
                    }
                ),
                cursorBrush = SolidColor(appColors.sage)
            )

            // The visible row of otpLength tiles
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        // Moves focus to the hidden field, so typing after a tap on any tile still
                        // goes through onValueChange and always adds to the end of the code, not
                        // at the tapped tile.
                        focusRequester.requestFocus() // Bring up keyboard on tile tap
                    },
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Exactly otpLength tiles are drawn whatever the length of otp; a longer otp only
                // shows its first otpLength characters.
                for (index in 0 until otpLength) {
                    // Positions past the end of otp give an empty string, which marks the tile as
                    // unfilled.
                    val digit = otp.getOrNull(index)?.toString().orEmpty()
                    // With otp "123" and length 6, tile 3 is active, tiles 0 to 2 show digits and
                    // tiles 4 and 5 are blank; once otp is full, no index equals its length, so no
                    // tile is active and no cursor is shown.
                    val isActive = index == otp.length

                    // Border colour and thickness reflect the tile state
                    val borderColor = when {
                        // The active check comes first, but an active tile never has a digit,
                        // since it sits just past the last character.
                        isActive -> appColors.sage
                        // Filled tiles get the darker sage; empty ones after the cursor fall back
                        // to the cardboard line colour.
                        digit.isNotEmpty() -> appColors.sageDark
                        else -> appColors.cardboardLine
                    }
                    // The active tile's border is 0.5 dp thicker and its fill slightly
                    // translucent, in addition to the scale change below.
                    val borderWidth = if (isActive) 2.dp else 1.5.dp

                    // Springy scale-up of the active tile
                    val targetScale = if (isActive) 1.04f else 1f
                    // Called once per index on every composition, so each tile keeps its own
                    // animation state, and a tile springs back to 1f when the cursor moves on.
                    val animatedScale by animateFloatAsState(
                        targetValue = targetScale,
                        animationSpec = spring(dampingRatio = Spring.DampingRatioMediumBouncy, stiffness = Spring.StiffnessMediumLow),
                        label = "tileScale_$index"
                    )

                    // Scale is applied before the size, border and background, so the whole tile,
                    // border included, grows by 4 percent when active.
                    Box(
                        modifier = Modifier
                            .scale(animatedScale)
                            .width(46.dp)
                            .height(56.dp)
                            .border(
                                width = borderWidth,
                                color = borderColor,
                                shape = RoundedCornerShape(14.dp)
                            )
                            .background(
                                color = if (isActive) appColors.cardboard.copy(alpha = 0.9f) else appColors.cardboard,
                                shape = RoundedCornerShape(14.dp)
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        // AnimatedContent is composed only while the tile holds a digit, so typing
                        // or replacing a digit animates in, but deleting one drops the content at
                        // once with no fade-out.
                        if (digit.isNotEmpty()) {
                            // Use AnimatedContent for scale and fade digit transitions
                            AnimatedContent(
                                targetState = digit,
                                transitionSpec = {
                                    (scaleIn(animationSpec = spring(dampingRatio = Spring.DampingRatioMediumBouncy))
                                        + fadeIn()) togetherWith fadeOut()
                                },
                                label = "digitAnim_$index"
                            ) { currentDigit ->
                                Text(
                                    text = currentDigit,
                                    style = MaterialTheme.typography.displaySmall.copy(
                                        fontSize = 22.sp
                                    ),
                                    color = appColors.ink
                                )
                            }
                        } else if (isActive) {
                            // Blinking cursor dot
                            Box(
                                modifier = Modifier
                                    .size(8.dp)
                                    .alpha(cursorAlpha)
                                    .background(
                                        color = appColors.sage,
                                        shape = CircleShape
                                    )
                            )
                        }
                    }
                }
            }
        }
    }
}
