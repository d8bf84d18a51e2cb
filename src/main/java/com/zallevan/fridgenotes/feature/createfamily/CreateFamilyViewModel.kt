/*
 * Turns user intents from the create-fridge screen into state updates and, on submit, into a chain
 * of repository calls. The screen reads state as a StateFlow and collects one-off effects, a toast
 * or navigation, from a channel. Submit checks the trimmed name, creates the family with an
 * optional avatar preset URL, then uses the new id to apply a banner preset, upload a banner and
 * upload an avatar before it emits its effects.
 */
package com.zallevan.fridgenotes.feature.createfamily

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zallevan.fridgenotes.core.result.Result
import com.zallevan.fridgenotes.core.ui.UiText
import com.zallevan.fridgenotes.domain.repository.FamilyRepository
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
class CreateFamilyViewModel @Inject constructor(
    private val familyRepository: FamilyRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(CreateFamilyUiState())
    val state: StateFlow<CreateFamilyUiState> = _state.asStateFlow()

    /**
     * The buffered channel keeps effects that are sent before the UI collects them; receiveAsFlow
     * hands each effect to one collector only, so a toast or navigation fires once.
     */
    private val _effects = Channel<CreateFamilyEffect>(Channel.BUFFERED)
    val effects: Flow<CreateFamilyEffect> = _effects.receiveAsFlow()

    /**
     * Every intent except Submit is a synchronous copy of the state; only NameChanged and
     * DismissError clear the error.
     */
    fun onIntent(intent: CreateFamilyIntent) {
        when (intent) {
            is CreateFamilyIntent.NameChanged ->
                _state.update { it.copy(name = intent.name, error = null) }

            is CreateFamilyIntent.DescriptionChanged ->
                _state.update { it.copy(description = intent.description) }

            is CreateFamilyIntent.MagnetColorChanged ->
                _state.update { it.copy(selectedMagnetKey = intent.colorKey) }

            is CreateFamilyIntent.AvatarPicked ->
                _state.update { it.copy(avatarData = intent.bytes) }

            is CreateFamilyIntent.PresetAvatarPicked ->
                _state.update { it.copy(avatarData = intent.url) }

            // The picked avatar and its preset share one field, so picking either replaces the
            // other, and removing clears both.
            CreateFamilyIntent.AvatarRemoved ->
                _state.update { it.copy(avatarData = null) }

            is CreateFamilyIntent.BannerPicked ->
                _state.update { it.copy(bannerData = intent.bytes) }

            is CreateFamilyIntent.PresetBannerPicked ->
                _state.update { it.copy(bannerData = intent.url) }

            CreateFamilyIntent.BannerRemoved ->
                _state.update { it.copy(bannerData = null) }

            CreateFamilyIntent.DismissError ->
                _state.update { it.copy(error = null) }

            CreateFamilyIntent.Submit -> submit()
        }
    }

    private fun submit() {
        val name = _state.value.name.trim()
        // The check runs before any coroutine starts, so a blank name such as "   " (empty after
        // trim) never sets isLoading.
        if (name.isBlank()) {
            _state.update { it.copy(error = "Please enter a fridge name.") }
            return
        }
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true, error = null) }
            // A whitespace-only description becomes null rather than an empty string.
            val description = _state.value.description.trim().takeIf { it.isNotBlank() }
            // Only a preset string goes into createFamily; uploaded bytes fail this cast and wait
            // for the new id.
            val avatarPresetUrl = _state.value.avatarData as? String // Preset URL

            when (val result = familyRepository.createFamily(name, description, avatarPresetUrl, _state.value.selectedMagnetKey)) {
                is Result.Success -> {
                    val family = result.data
                    val avatarBytes = _state.value.avatarData as? ByteArray  // Custom upload bytes
                    val bannerBytes = _state.value.bannerData as? ByteArray  // Custom upload bytes
                    val bannerPresetUrl = _state.value.bannerData as? String // Preset URL
                    // These follow-up calls need the id from the created family, so they run only
                    // after createFamily succeeds. The fridge exists either way, so navigation
                    // happens regardless; a failure is shown as a toast first.
                    var failure: Result.Error? = null
                    // Each follow-up error overwrites failure, so if the banner upload and the
                    // avatar upload both fail, only the avatar message is toasted.
                    if (bannerPresetUrl != null) {
                        (familyRepository.updateFamily(family.id, null, null, null, bannerPresetUrl, null) as? Result.Error)?.let { failure = it }
                    }
                    if (bannerBytes != null) {
                        (familyRepository.uploadBanner(family.id, bannerBytes) as? Result.Error)?.let { failure = it }
                    }
                    if (avatarBytes != null) {
                        (familyRepository.uploadPicture(family.id, avatarBytes) as? Result.Error)?.let { failure = it }
                    }
                    _state.update { it.copy(isLoading = false, error = null) }
                    // The toast is sent before navigation, so it is queued first in the channel.
                    failure?.let { _effects.send(CreateFamilyEffect.ShowToast(UiText.DynamicString(it.message))) }
                    _effects.send(CreateFamilyEffect.NavigateToFamily(family.id))
                }
                is Result.Error -> _state.update {
                    // A failed creation keeps the user on the form with the message in error, and
                    // no effect is sent.
                    it.copy(isLoading = false, error = result.message)
                }
                Result.Loading -> return@launch
            }
        }
    }
}
