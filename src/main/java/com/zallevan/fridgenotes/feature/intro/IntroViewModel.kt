/*
 * Keeps the intro carousel's UI state in a StateFlow and turns user intents into state updates or
 * one-shot effects. onIntent is the single entry point. Page changes and item toggles only rewrite
 * state. NextPageClicked sends a scroll effect until the last page and otherwise completes the
 * intro, as Skip and Complete also do. completeIntro saves the seen flag before it sends the
 * navigation effect.
 */
package com.zallevan.fridgenotes.feature.intro

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zallevan.fridgenotes.core.settings.AppSettings
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class IntroViewModel @Inject constructor(
    private val appSettings: AppSettings
) : ViewModel() {

    private val _state = MutableStateFlow(IntroState())
    val state: StateFlow<IntroState> = _state.asStateFlow()

    /**
     * A buffered channel holds each effect until it is received, and each one is delivered once. A
     * StateFlow would replay the latest value to new collectors instead.
     */
    private val _effects = Channel<IntroEffect>(Channel.BUFFERED)
    val effects: Flow<IntroEffect> = _effects.receiveAsFlow()

    fun onIntent(intent: IntroIntent) {
        when (intent) {
            is IntroIntent.PageChanged -> {
                _state.update { it.copy(currentPage = intent.page) }
            }

            is IntroIntent.ToggleInteractiveItem -> {
                // The toggle only ever turns the item on. Once it is checked, further toggles do
                // nothing. The stamp becomes visible in the same update.
                if (!_state.value.isInteractiveItemChecked) {
                    _state.update { it.copy(isInteractiveItemChecked = true, isStampVisible = true) }
                }
            }

            is IntroIntent.ToggleSlideTwoItem -> {
                _state.update { state ->
                    val updated = state.slideTwoCheckedItems.toMutableSet()
                    // This flips the index's membership. For example, {0, 2} with index 2 gives
                    // {0}, and with index 1 gives {0, 1, 2}.
                    if (intent.index in updated) {
                        updated.remove(intent.index)
                    } else {
                        updated.add(intent.index)
                    }
                    state.copy(slideTwoCheckedItems = updated)
                }
            }

            is IntroIntent.NextPageClicked -> {
                val currentPage = _state.value.currentPage
                // Pages 0 and 1 scroll forward, so page 1 sends ScrollToPage(2). Page 2 or beyond
                // finishes the intro.
                if (currentPage < 2) {
                    viewModelScope.launch {
                        _effects.send(IntroEffect.ScrollToPage(currentPage + 1))
                    }
                } else {
                    completeIntro()
                }
            }

            is IntroIntent.SkipClicked, is IntroIntent.CompleteClicked -> completeIntro()
        }
    }

    private fun completeIntro() {
        viewModelScope.launch {
            // The flag is saved before NavigateToAuth is sent, so navigation never happens ahead
            // of the save.
            appSettings.setHasSeenIntroOnboarding(true)
            _effects.send(IntroEffect.NavigateToAuth)
        }
    }
}
