/*
 * Shows a splash screen with a dropping fridge illustration and a title, a tagline and a "tap to
 * skip" hint that fade and slide in one after another, then hands off to the intro. A timed
 * coroutine and a full-screen tap both route through one guarded callback, so the hand-off fires
 * at most once, whichever comes first. The animation values are held in remembered Animatables and
 * read only inside graphicsLayer blocks.
 */
package com.zallevan.fridgenotes.feature.splash

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zallevan.fridgenotes.R
import com.zallevan.fridgenotes.ui.components.AnimatedRetroFridge
import com.zallevan.fridgenotes.ui.components.FridgeAmbientMagnets
import com.zallevan.fridgenotes.ui.theme.appColors
import kotlinx.coroutines.launch

/**
 * Adds no state of its own and forwards the navigation callback unchanged.
 */
@Composable
fun SplashOpeningRoute(onNavigateToIntro: () -> Unit) {
    SplashOpeningScreen(onNavigateToIntro = onNavigateToIntro)
}

@Composable
fun SplashOpeningScreen(
    onNavigateToIntro: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val appColors = MaterialTheme.appColors
    // Shared by the timer and the tap handler, so a tap followed later by the 5-second timer does
    // not call onNavigateToIntro twice.
    var hasNavigated by remember { mutableStateOf(false) }
    val safeNavigate = {
        if (!hasNavigated) {
            hasNavigated = true
            onNavigateToIntro()
        }
    }

    // Offsets are starting translationY values in pixels, 32 for the title and 20 for the tagline,
    // so each text slides up into its resting place; alphas start hidden.
    val titleAlpha    = remember { Animatable(0f) }
    val titleOffset   = remember { Animatable(32f) }
    val subtitleAlpha = remember { Animatable(0f) }
    val subtitleOffset = remember { Animatable(20f) }
    val hintAlpha     = remember { Animatable(0f) }

    // The Unit key runs this once for as long as the screen is in composition, and leaving
    // composition cancels it, pending navigation included.
    LaunchedEffect(Unit) {
        // Stagger the title, tagline and hint in, then move on automatically
        kotlinx.coroutines.delay(700)
        // Each animation is launched as a child coroutine, so the delays between steps count from
        // when the previous step started, not from when it finished. The title starts at 700 ms,
        // the tagline at 1300 ms and the hint at 2200 ms.
        launch { titleAlpha.animateTo(1f, tween(350)) }
        launch { titleOffset.animateTo(0f, spring(Spring.DampingRatioMediumBouncy, Spring.StiffnessLow)) }
        kotlinx.coroutines.delay(600)
        launch { subtitleAlpha.animateTo(1f, tween(350)) }
        launch { subtitleOffset.animateTo(0f, spring(Spring.DampingRatioLowBouncy, Spring.StiffnessLow)) }
        kotlinx.coroutines.delay(900)
        // The hint stops at 0.65 alpha rather than fully opaque, so it stays visually secondary.
        launch { hintAlpha.animateTo(0.65f, tween(300)) }
        kotlinx.coroutines.delay(5000)
        // Reached about 7200 ms after launch (700 + 600 + 900 + 5000) if no tap has already
        // navigated.
        safeNavigate()
    }

    // Paired with indication = null below, this makes the whole screen tappable without showing a
    // ripple.
    val interactionSource = remember { MutableInteractionSource() }

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(appColors.paper)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = safeNavigate,
            ),
    ) {
        FridgeAmbientMagnets(modifier = Modifier.fillMaxSize())

        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .navigationBarsPadding()
                .padding(horizontal = 32.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Together with the matching weighted Spacer further down, this splits the leftover
            // height evenly. That keeps the fridge-and-text block centred and pushes the hint to
            // the bottom.
            Spacer(modifier = Modifier.weight(1f))

            AnimatedRetroFridge(
                size = 176.dp,
                enableClickWobble = false,
                initialDropY = -190f,
                delayMs = 120L,
                autoAnimate = true,
            )

            Spacer(modifier = Modifier.height(28.dp))

            Text(
                text = stringResource(R.string.app_name),
                style = MaterialTheme.typography.headlineLarge.copy(
                    fontSize = 34.sp,
                    letterSpacing = 0.8.sp,
                ),
                fontWeight = FontWeight.ExtraBold,
                color = appColors.ink,
                textAlign = TextAlign.Center,
                modifier = Modifier.graphicsLayer {
                    // Reading the Animatable values inside the graphicsLayer lambda applies each
                    // frame at the layer stage instead of recomposing the Text.
                    alpha = titleAlpha.value
                    translationY = titleOffset.value
                },
            )

            Spacer(modifier = Modifier.height(10.dp))

            Text(
                text = stringResource(R.string.splash_tagline),
                style = MaterialTheme.typography.bodyLarge,
                fontWeight = FontWeight.Medium,
                color = appColors.inkSoft,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .fillMaxWidth(0.85f)
                    .graphicsLayer {
                        alpha = subtitleAlpha.value
                        translationY = subtitleOffset.value
                    },
            )

            Spacer(modifier = Modifier.weight(1f))

            Text(
                text = stringResource(R.string.splash_tap_to_skip),
                style = MaterialTheme.typography.labelSmall,
                color = appColors.inkSoft,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .padding(bottom = 24.dp)
                    .graphicsLayer { alpha = hintAlpha.value },
            )
        }
    }
}

// ----- Previews -----

@Preview(showBackground = true, showSystemUi = true)
@Composable
private fun SplashOpeningScreenPreview() {
    // A no-op callback, so the timer and taps do nothing in the preview.
    SplashOpeningScreen(onNavigateToIntro = {})
}
