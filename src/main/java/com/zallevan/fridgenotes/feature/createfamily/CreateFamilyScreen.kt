package com.zallevan.fridgenotes.feature.createfamily

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/** Collects state + one-shot effects from the [CreateFamilyViewModel], and forwards each
 *  [CreateFamilyIntent] verb as a lambda. On a navigation effect invokes [onNavigateToFamily] with the
 *  family id. Intents go in, state + effects come out. */
@Composable
fun CreateFamilyRoute(
    /** Navigates back from the form. */
    onNavigateBack: () -> Unit,
    /** Called with the family id carried by the navigation effect. */
    onNavigateToFamily: (String) -> Unit,
    modifier: Modifier = Modifier,
    viewModel: CreateFamilyViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, and the last collected state stays
    // rendered meanwhile.
    val rawState by viewModel.state.collectAsStateWithLifecycle()
    // Keyed on the effects flow, so collection starts once and restarts only if the view model
    // hands out a different flow instance. It is cancelled when this route leaves composition.
    LaunchedEffect(viewModel.effects) {
        viewModel.effects.collect { effect ->
            when (effect) {
                is CreateFamilyEffect.NavigateToFamily -> onNavigateToFamily(effect.familyId)
            }
        }
    }

    // The screen holds no state of its own. Every edit and submit goes back through onIntent as a
    // single intent.
    CreateFamilyScreen(
        state = rawState,
        onNameChange = { viewModel.onIntent(CreateFamilyIntent.NameChanged(it)) },
        onDescriptionChange = { viewModel.onIntent(CreateFamilyIntent.DescriptionChanged(it)) },
        onMagnetColorChange = { viewModel.onIntent(CreateFamilyIntent.MagnetColorChanged(it)) },
        onAvatarPicked = { viewModel.onIntent(CreateFamilyIntent.AvatarPicked(it)) },
        onPresetAvatarPicked = { viewModel.onIntent(CreateFamilyIntent.PresetAvatarPicked(it)) },
        onAvatarRemoved = { viewModel.onIntent(CreateFamilyIntent.AvatarRemoved) },
        onBannerPicked = { viewModel.onIntent(CreateFamilyIntent.BannerPicked(it)) },
        onPresetBannerPicked = { viewModel.onIntent(CreateFamilyIntent.PresetBannerPicked(it)) },
        onBannerRemoved = { viewModel.onIntent(CreateFamilyIntent.BannerRemoved) },
        onCreate = { viewModel.onIntent(CreateFamilyIntent.Submit) },
        onNavigateBack = onNavigateBack,
        modifier = modifier,
    )
}
