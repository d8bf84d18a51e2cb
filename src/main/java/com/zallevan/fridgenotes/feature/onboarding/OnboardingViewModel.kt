/*
 * Drives the two-step onboarding flow: the screen sends intents to onIntent, which either edits
 * the single OnboardingState in a StateFlow or starts a step change, submit or skip. Submitting
 * saves the profile through UserRepository and uploads any chosen picture afterwards. It then
 * marks onboarding done in SessionManager and emits a one-shot NavigateToHome effect. Failures
 * land in state.error.
 */
package com.zallevan.fridgenotes.feature.onboarding

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zallevan.fridgenotes.core.result.Result
import com.zallevan.fridgenotes.core.session.SessionManager
import com.zallevan.fridgenotes.domain.repository.UserRepository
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
class OnboardingViewModel @Inject constructor(
    private val userRepository: UserRepository,
    private val sessionManager: SessionManager,
) : ViewModel() {

    private val _state = MutableStateFlow(OnboardingState())
    val state: StateFlow<OnboardingState> = _state.asStateFlow()

    /**
     * The buffered channel keeps an effect sent while nothing collects until the screen collects
     * it, and each effect reaches only one collector.
     */
    private val _effects = Channel<OnboardingEffect>(Channel.BUFFERED)
    val effects: Flow<OnboardingEffect> = _effects.receiveAsFlow()

    fun onIntent(intent: OnboardingIntent) {
        // Preset and uploaded picture replace each other, so at most one picture source is set;
        // ColorSelected is the only field edit that leaves error untouched.
        when (intent) {
            is OnboardingIntent.NameChanged ->
                _state.update { it.copy(name = intent.name, error = null) }
            is OnboardingIntent.ColorSelected ->
                _state.update { it.copy(selectedColorKey = intent.colorKey) }
            is OnboardingIntent.PresetSelected ->
                _state.update { it.copy(selectedPresetUrl = intent.url, pictureBytes = null, error = null) }
            is OnboardingIntent.PictureSelected ->
                _state.update { it.copy(pictureBytes = intent.bytes, selectedPresetUrl = null, error = null) }
            OnboardingIntent.PictureRemoved ->
                _state.update { it.copy(pictureBytes = null, selectedPresetUrl = null, error = null) }
            is OnboardingIntent.StepChanged ->
                _state.update { it.copy(step = intent.step, error = null) }
            OnboardingIntent.NextStep -> nextStep()
            OnboardingIntent.PreviousStep -> previousStep()
            // SubmitName and Submit behave the same, and submit ignores the current step.
            OnboardingIntent.SubmitName -> submit()
            OnboardingIntent.Submit -> submit()
            OnboardingIntent.SkipPhoto -> skipPhoto()
            OnboardingIntent.Skip -> skip()
            OnboardingIntent.DismissError -> _state.update { it.copy(error = null) }
        }
    }

    /**
     * Moves to PICTURE only if the trimmed name has a character; the untrimmed name stays in
     * state.
     */
    private fun nextStep() {
        val name = _state.value.name.trim()
        if (name.isBlank()) {
            _state.update { it.copy(error = "Please enter your name") }
            return
        }
        _state.update { it.copy(step = OnboardingStep.PICTURE, error = null) }
    }

    private fun previousStep() {
        _state.update { it.copy(step = OnboardingStep.NAME, error = null) }
    }

    /**
     * Clears any chosen picture first, so the submit below sends profilePictureUrl as null and
     * uploads nothing.
     */
    private fun skipPhoto() {
        _state.update { it.copy(pictureBytes = null, selectedPresetUrl = null) }
        submit()
    }

    private fun submit() {
        // Values are read before the coroutine starts, so edits made during the request are not
        // sent; a name of "  Ana " is sent as "Ana".
        val name = _state.value.name.trim()
        val pictureBytes = _state.value.pictureBytes
        val presetUrl = _state.value.selectedPresetUrl
        val colorKey = _state.value.selectedColorKey

        // This check runs before launch, so a blank name never sets isLoading.
        if (name.isBlank()) {
            _state.update { it.copy(error = "Please enter your name") }
            return
        }

        viewModelScope.launch {
            _state.update { it.copy(isLoading = true, error = null) }

            val updateResult = userRepository.updateMe(name = name, profilePictureUrl = presetUrl, color = colorKey)
            if (updateResult is Result.Error) {
                _state.update { it.copy(isLoading = false, error = updateResult.message) }
                return@launch
            }

            // The upload runs only after updateMe succeeds; if it fails, nothing here undoes the
            // saved profile, and a retry repeats both calls.
            if (pictureBytes != null) {
                val uploadResult = userRepository.uploadPicture(pictureBytes)
                if (uploadResult is Result.Error) {
                    _state.update { it.copy(isLoading = false, error = uploadResult.message) }
                    return@launch
                }
            }

            // Onboarding is marked complete only after every call above succeeded.
            sessionManager.setOnboardingCompleted(true)
            _state.update { it.copy(isLoading = false) }
            _effects.send(OnboardingEffect.NavigateToHome)
        }
    }

    /**
     * Completes onboarding without validating or saving the name or picture, and never sets
     * isLoading.
     */
    private fun skip() {
        viewModelScope.launch {
            sessionManager.setOnboardingCompleted(true)
            _effects.send(OnboardingEffect.NavigateToHome)
        }
    }
}
