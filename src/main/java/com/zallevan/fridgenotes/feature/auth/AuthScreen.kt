/*
 * Draws phone sign-in in two steps and wires it to AuthViewModel. AuthRoute turns the view model's
 * state into AuthScreen's input and sends every user action back as an AuthIntent. One-time
 * effects go to AuthRouteEffectCollector, which shares the showCelebration flag with the burst
 * drawn on top. AuthScreen picks the phone or code step from state.step; both steps use
 * AuthSubmitButton, which shows a spinner and ignores taps while state.isLoading is true.
 */
package com.zallevan.fridgenotes.feature.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.zallevan.fridgenotes.R
import com.zallevan.fridgenotes.core.util.NumberUtils
import com.zallevan.fridgenotes.ui.components.CelebrationBurst
import com.zallevan.fridgenotes.ui.components.OtpDigitRow
import com.zallevan.fridgenotes.ui.theme.appColors
import com.zallevan.fridgenotes.ui.theme.eyebrowStyle

/**
 * Sign-in: collects the view model's state and effects. After a verified code the collector
 * plays the celebration, then calls [onSignedInWithFamily] for a user with a real name, otherwise
 * [onSignedInNeedsName].
 */
@Composable
fun AuthRoute(
    onSignedInWithFamily: () -> Unit,
    onSignedInNeedsName: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: AuthViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle collects only while the screen is at least started, so a
    // backgrounded screen stops reading state but shows the last value on return.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // One flag shared by the effect collector and CelebrationBurst; remember keeps it across
    // recompositions, so a change made by the collector recomposes the Box below.
    val showCelebration = remember { mutableStateOf(false) }
    // Keyed on the effects flow, so collection starts once, restarts only if the view model hands
    // out a different flow, and is cancelled when the route leaves the composition.
    LaunchedEffect(viewModel.effects) {
        viewModel.effects.collect(
            AuthRouteEffectCollector(
                onNavigateToHome = onSignedInWithFamily,
                onNavigateToOnboarding = onSignedInNeedsName,
                showCelebration = showCelebration,
            )
        )
    }

    // The burst is drawn over the screen, so it shows during the collector's pause.
    Box(modifier = modifier.fillMaxSize()) {
        AuthScreen(state = state, onIntent = viewModel::onIntent)
        // Reading showCelebration.value here subscribes this composition, so the burst sees each
        // change the collector makes.
        CelebrationBurst(trigger = showCelebration.value)
    }
}

/**
 * Stateless sign-in screen: the phone step, then the code step, with the view model's error
 * below either.
 */
@Composable
fun AuthScreen(
    state: AuthState,
    onIntent: (AuthIntent) -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = MaterialTheme.appColors

    // Order matters: the background comes before the inset paddings so the paper colour fills
    // behind the system bars, imePadding before verticalScroll shrinks the scroll area above the
    // keyboard, and the last padding sits inside the scroll so it moves with the content.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colors.paper)
            .statusBarsPadding()
            .navigationBarsPadding()
            .imePadding()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 24.dp, vertical = 32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // RoundedCornerShape(50) rounds each corner by half the height, giving a pill, and the
        // background is applied before the padding so the pill takes in that padding.
        Text(
            text = stringResource(R.string.auth_hero_badge),
            style = eyebrowStyle,
            color = colors.ink,
            modifier = Modifier
                .background(colors.yolk, RoundedCornerShape(50))
                .padding(horizontal = 12.dp, vertical = 4.dp),
        )
        Spacer(Modifier.height(20.dp))

        // Only one step is composed at a time; moving between them is left to the view model
        // through state.step.
        when (state.step) {
            AuthStep.PhoneEntry -> AuthPhoneStep(state = state, onIntent = onIntent)
            AuthStep.OtpEntry -> AuthOtpStep(state = state, onIntent = onIntent)
        }

        // Shown under whichever step is active; the close button only sends DismissError, and the
        // banner goes away once the state's error is null.
        state.error?.let { error -> ErrorBanner(error) { onIntent(AuthIntent.DismissError) } }
    }
}

/** A failed step's message with a close button; sign-in and onboarding show it under their form. */
@Composable
internal fun ErrorBanner(error: String, onDismiss: () -> Unit) {
    val colors = MaterialTheme.appColors
    // The gap is emitted with the banner, so no space is left when there is no error; the Spacer
    // and Row land in the caller's layout, which stacks them only inside a Column.
    Spacer(Modifier.height(16.dp))
    // Padding only at the start: the IconButton's own touch area gives the end its spacing.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(colors.dangerContainer, RoundedCornerShape(12.dp))
            .padding(start = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the message the width the icon leaves, so a long error wraps instead of
        // pushing the close button out.
        Text(
            text = error,
            style = MaterialTheme.typography.bodyMedium,
            color = colors.onDangerContainer,
            modifier = Modifier.weight(1f),
        )
        IconButton(onClick = onDismiss) {
            Icon(
                imageVector = Icons.Filled.Close,
                contentDescription = stringResource(R.string.clear),
                tint = colors.onDangerContainer,
            )
        }
    }
}

@Composable
private fun AuthPhoneStep(
    state: AuthState,
    onIntent: (AuthIntent) -> Unit,
) {
    val colors = MaterialTheme.appColors
    // The state holds raw digits; the transformation only adds the display spaces.
    val phoneTransformation = remember { IranianPhoneVisualTransformation() }
    // Recomputed from the raw digits on each recomposition; it only swaps the hint text, while
    // Continue stays enabled whatever the number holds.
    val isComplete = NumberUtils.isCompleteIranianPhoneNumber(state.phoneNumber)

    Text(
        text = stringResource(R.string.auth_sign_in_title),
        style = MaterialTheme.typography.headlineMedium,
        color = colors.ink,
    )
    Spacer(Modifier.height(8.dp))
    Text(
        text = stringResource(R.string.auth_phone_subtitle),
        style = MaterialTheme.typography.bodyLarge,
        color = colors.inkSoft,
    )
    Spacer(Modifier.height(12.dp))
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        listOf(
            R.string.auth_feature_family,
            R.string.auth_feature_offline,
            R.string.auth_feature_sync,
        ).forEach { feature ->
            Text(
                text = stringResource(feature),
                style = MaterialTheme.typography.labelSmall,
                color = colors.inkSoft,
            )
        }
    }
    Spacer(Modifier.height(24.dp))

    // The view model filters every edit, so the field shows only what NumberUtils lets through.
    OutlinedTextField(
        value = state.phoneNumber,
        onValueChange = { onIntent(AuthIntent.PhoneNumberChanged(it)) },
        modifier = Modifier.fillMaxWidth(),
        enabled = !state.isLoading,
        label = { Text(stringResource(R.string.auth_phone_label)) },
        placeholder = { Text(stringResource(R.string.auth_phone_placeholder)) },
        supportingText = {
            Text(
                stringResource(
                    if (isComplete) R.string.auth_phone_valid else R.string.auth_phone_format_hint
                )
            )
        },
        isError = state.error != null,
        visualTransformation = phoneTransformation,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone, imeAction = ImeAction.Done),
        keyboardActions = KeyboardActions(onDone = { onIntent(AuthIntent.RequestOtpClicked) }),
        singleLine = true,
    )
    Spacer(Modifier.height(16.dp))
    // Continue and the keyboard's Done action send the same RequestOtpClicked intent.
    AuthSubmitButton(
        label = stringResource(R.string.auth_continue),
        isLoading = state.isLoading,
        onClick = { onIntent(AuthIntent.RequestOtpClicked) },
    )
}

@Composable
private fun AuthOtpStep(
    state: AuthState,
    onIntent: (AuthIntent) -> Unit,
) {
    val colors = MaterialTheme.appColors

    Text(
        text = stringResource(R.string.auth_verify_title),
        style = MaterialTheme.typography.headlineMedium,
        color = colors.ink,
    )
    Spacer(Modifier.height(8.dp))
    // state.phoneNumber holds bare digits, so the subtitle formats them for display here, as the
    // field's transformation does on the phone step.
    Text(
        text = stringResource(
            R.string.auth_verify_subtitle,
            NumberUtils.formatIranianPhoneNumberForDisplay(state.phoneNumber),
        ),
        style = MaterialTheme.typography.bodyLarge,
        color = colors.inkSoft,
    )
    Spacer(Modifier.height(24.dp))

    // A full code verifies at once; the button covers a shorter one, which the view model sends
    // as it is.
    OtpDigitRow(
        otp = state.otp,
        onOtpChange = { onIntent(AuthIntent.OtpChanged(it)) },
        onComplete = { onIntent(AuthIntent.VerifyOtpClicked) },
    )
    Spacer(Modifier.height(24.dp))
    AuthSubmitButton(
        label = stringResource(R.string.auth_verify_button),
        isLoading = state.isLoading,
        onClick = { onIntent(AuthIntent.VerifyOtpClicked) },
    )
    Spacer(Modifier.height(8.dp))
    // SpaceBetween puts resend at the start edge and change-number at the end edge; a
    // right-to-left layout swaps the sides.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        // Resending is a second request for the same number.
        TextButton(
            onClick = { onIntent(AuthIntent.RequestOtpClicked) },
            enabled = !state.isLoading,
        ) {
            Text(stringResource(R.string.auth_resend_code))
        }
        // Unlike resend, this button has no enabled flag, so going back to the phone step stays
        // possible while a request is loading.
        TextButton(onClick = { onIntent(AuthIntent.BackToPhoneClicked) }) {
            Text(stringResource(R.string.auth_change_phone))
        }
    }
}

@Composable
private fun AuthSubmitButton(
    label: String,
    isLoading: Boolean,
    onClick: () -> Unit,
) {
    // Disabled while loading so a second tap cannot send a duplicate request; the fixed 52dp
    // height keeps the button the same size when the label turns into the 20dp spinner.
    Button(
        onClick = onClick,
        enabled = !isLoading,
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp),
    ) {
        if (isLoading) {
            CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
        } else {
            Text(label)
        }
    }
}
