package com.zallevan.fridgenotes.feature.account

import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.zallevan.fridgenotes.feature.profile.ProfileEffect
import com.zallevan.fridgenotes.feature.profile.ProfileViewModel
import com.zallevan.fridgenotes.feature.settings.SettingsEffect
import com.zallevan.fridgenotes.feature.settings.SettingsViewModel
import kotlinx.coroutines.flow.collectLatest

// Wires the profile and settings view models, collects their state and effects,
// and passes the results to the account hub content.
@Composable
fun AccountHubRoute(
    onNavigateBack: () -> Unit,
    onNavigateToAuth: () -> Unit,
    onNavigateToIntro: () -> Unit = {},
    modifier: Modifier = Modifier,
    profileViewModel: ProfileViewModel = hiltViewModel(),
    settingsViewModel: SettingsViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED.
    val profileState by profileViewModel.state.collectAsStateWithLifecycle()
    val settingsState by settingsViewModel.state.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // Keyed on Unit, so the collector starts once when the route enters composition and is not
    // restarted on recomposition. The callbacks and context it uses are those captured at that
    // first composition.
    LaunchedEffect(Unit) {
        profileViewModel.effects.collectLatest { effect ->
            when (effect) {
                ProfileEffect.NavigateBack -> onNavigateBack()
                ProfileEffect.NavigateToAuth -> onNavigateToAuth()
                is ProfileEffect.ShowMessage ->
                    Toast.makeText(context, effect.message, Toast.LENGTH_SHORT).show()
            }
        }
    }
    // This needs its own effect because collecting a flow suspends until cancelled, so a settings
    // collector placed after the profile one in the same block would never start.
    LaunchedEffect(Unit) {
        settingsViewModel.effects.collectLatest { effect ->
            when (effect) {
                SettingsEffect.NavigateBack -> onNavigateBack()
                SettingsEffect.NavigateToAuth -> onNavigateToAuth()
            }
        }
    }

    AccountHubContent(
        profileState = profileState,
        settingsState = settingsState,
        onProfileIntent = profileViewModel::onIntent,
        onSettingsIntent = settingsViewModel::onIntent,
        onNavigateBack = onNavigateBack,
        onNavigateToIntro = onNavigateToIntro,
        modifier = modifier,
    )
}
