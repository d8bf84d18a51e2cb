/*
 * Runs the profile screen by keeping one ProfileState in a StateFlow for the UI and sending
 * one-time navigation effects through a channel. On creation it starts watching the cached user
 * from UserRepository and also fetches the current user remotely. The cached value is applied only
 * while no user is held, but the remote result always replaces the user. onIntent either edits
 * form fields in place or starts a coroutine that calls the repository, raises isLoading or
 * isSaving meanwhile, and writes back the returned user with a success or error message.
 */
package com.zallevan.fridgenotes.feature.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.zallevan.fridgenotes.R
import com.zallevan.fridgenotes.core.result.Result
import com.zallevan.fridgenotes.core.ui.UiText
import com.zallevan.fridgenotes.domain.repository.AuthRepository
import com.zallevan.fridgenotes.domain.repository.UserRepository

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class ProfileViewModel @Inject constructor(
    private val userRepository: UserRepository,
    private val authRepository: AuthRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(ProfileState())
    val state: StateFlow<ProfileState> = _state.asStateFlow()

    /**
     * A buffered channel keeps effects sent while nothing is collecting, and receiveAsFlow hands
     * each effect to only one collector, so a navigation event is not replayed when the screen
     * resubscribes.
     */
    private val _effects = Channel<ProfileEffect>(Channel.BUFFERED)
    val effects: Flow<ProfileEffect> = _effects.receiveAsFlow()

    /**
     * Both coroutines run at once in viewModelScope, so a cached user can fill the form before the
     * network call returns.
     */
    init {
        observeCachedProfile()
        loadProfile()
    }

    private fun observeCachedProfile() {
        viewModelScope.launch {
            // The null-user check makes the cache only seed the state, so later cache emissions
            // never overwrite data already loaded. Non-blank inputs the user typed are kept, while
            // a non-null cached color always replaces the selection.
            userRepository.observeMe().collect { user ->
                if (user != null && _state.value.user == null) {
                    _state.update {
                        it.copy(
                            user = user,
                            nameInput = if (it.nameInput.isBlank()) user.name else it.nameInput,
                            profilePictureUrlInput = if (it.profilePictureUrlInput.isBlank()) user.profilePictureUrl ?: "" else it.profilePictureUrlInput,
                            selectedColorKey = user.color ?: it.selectedColorKey,
                        )
                    }
                }
            }
        }
    }

    /**
     * The three field-edit intents also clear error, so a stale message disappears as soon as the
     * user edits.
     */
    fun onIntent(intent: ProfileIntent) {
        when (intent) {
            ProfileIntent.LoadProfile -> loadProfile()
            is ProfileIntent.NameChanged -> _state.update { it.copy(nameInput = intent.name, error = null) }
            is ProfileIntent.ColorChanged -> _state.update { it.copy(selectedColorKey = intent.colorKey, error = null) }
            is ProfileIntent.PictureUrlChanged -> _state.update { it.copy(profilePictureUrlInput = intent.url, error = null) }
            is ProfileIntent.UploadPicture -> uploadPicture(intent.bytes)
            is ProfileIntent.SelectPresetPicture -> updatePresetPicture(intent.url)
            // Every key of the update is always sent and a null one leaves that field as it is, so a
            // blank URL is what clears the picture.
            ProfileIntent.RemovePicture -> updatePresetPicture("")
            ProfileIntent.SaveProfileClicked -> saveProfile()
            // send suspends, so it is wrapped in a coroutine.
            ProfileIntent.SettingsClicked -> viewModelScope.launch { _effects.send(ProfileEffect.NavigateToSettings) }
            ProfileIntent.LogoutClicked -> logout()
            ProfileIntent.DismissError -> _state.update { it.copy(error = null, successMessage = null) }
        }
    }

    private fun loadProfile() {
        viewModelScope.launch {
            // The spinner shows only when there is nothing to display, so a refresh over an
            // existing user happens silently.
            if (_state.value.user == null) {
                _state.update { it.copy(isLoading = true, error = null) }
            }
            // On success the user is always replaced, but non-blank name and picture inputs keep
            // the user's unsaved edits.
            when (val result = userRepository.getMe()) {
                is Result.Success -> _state.update {
                    it.copy(
                        user = result.data,
                        nameInput = if (it.nameInput.isBlank()) result.data.name else it.nameInput,
                        profilePictureUrlInput = if (it.profilePictureUrlInput.isBlank()) result.data.profilePictureUrl ?: "" else it.profilePictureUrlInput,
                        selectedColorKey = result.data.color ?: it.selectedColorKey,
                        isLoading = false,
                        error = null,
                    )
                }
                is Result.Error -> {
                    // Authorization failures or a missing user end the session
                    if (result.message.contains("403") || result.message.contains("401") || result.message.contains("FORBIDDEN") || result.message.contains("User not found")) {
                        // The check is a substring match on the message text, so for example an
                        // error reading "HTTP 401" ends the session here.
                        logout()
                    } else {
                        // With a user already shown, a failed refresh shows no error and only
                        // stops loading.
                        _state.update { currentState ->
                            currentState.copy(
                                isLoading = false,
                                error = if (currentState.user == null) UiText.DynamicString(result.message) else null,
                            )
                        }
                    }
                }
                // A Loading result changes nothing.
                Result.Loading -> Unit
            }
        }
    }

    private fun uploadPicture(bytes: ByteArray) {
        viewModelScope.launch {
            _state.update { it.copy(isSaving = true, error = null) }
            when (val result = userRepository.uploadPicture(bytes)) {
                is Result.Success -> _state.update {
                    // A successful upload resets every input from the returned user, so an unsaved
                    // name edit is replaced by the saved name.
                    it.copy(
                        user = result.data,
                        nameInput = result.data.name,
                        profilePictureUrlInput = result.data.profilePictureUrl ?: "",
                        selectedColorKey = result.data.color ?: it.selectedColorKey,
                        isSaving = false,
                        successMessage = UiText.StringResource(R.string.profile_picture_updated),
                    )
                }
                is Result.Error -> _state.update { it.copy(isSaving = false, error = UiText.DynamicString(result.message)) }
                Result.Loading -> Unit
            }
        }
    }

    private fun updatePresetPicture(url: String?) {
        // Without a loaded user there is nothing to send, so the call does nothing.
        val currentUser = _state.value.user ?: return
        viewModelScope.launch {
            _state.update { it.copy(isSaving = true, error = null) }
            // The held user's saved name and color are sent, not the edited inputs, so unsaved
            // name or color changes are not saved by this call.
            when (val result = userRepository.updateMe(currentUser.name, url, color = currentUser.color)) {
                is Result.Success -> _state.update {
                    // Only the picture is refreshed here, so nameInput and selectedColorKey keep
                    // whatever the user has typed or chosen.
                    it.copy(
                        user = result.data,
                        profilePictureUrlInput = result.data.profilePictureUrl ?: "",
                        isSaving = false,
                        successMessage = UiText.StringResource(R.string.profile_picture_updated),
                    )
                }
                is Result.Error -> _state.update {
                    it.copy(isSaving = false, error = UiText.DynamicString(result.message))
                }
                Result.Loading -> Unit
            }
        }
    }

    private fun saveProfile() {
        // The name is trimmed before the blank check, so "  Ann " is sent as "Ann" and "   " shows
        // the empty-name error without a network call.
        val name = _state.value.nameInput.trim()
        // The picture comes from the held user, not from profilePictureUrlInput, so saving keeps
        // the current picture as stored.
        val picture = _state.value.user?.profilePictureUrl
        val colorKey = _state.value.selectedColorKey
        if (name.isBlank()) {
            _state.update { it.copy(error = UiText.StringResource(R.string.profile_name_empty_error)) }
            return
        }

        viewModelScope.launch {
            _state.update { it.copy(isSaving = true, error = null) }
            when (val result = userRepository.updateMe(name, picture, color = colorKey)) {
                is Result.Success -> _state.update {
                    it.copy(
                        user = result.data,
                        nameInput = result.data.name,
                        profilePictureUrlInput = result.data.profilePictureUrl ?: "",
                        selectedColorKey = result.data.color ?: colorKey,
                        isSaving = false,
                        successMessage = UiText.StringResource(R.string.profile_updated),
                    )
                }
                is Result.Error -> _state.update { it.copy(isSaving = false, error = UiText.DynamicString(result.message)) }
                Result.Loading -> Unit
            }
        }
    }

    private fun logout() {
        viewModelScope.launch {
            // The session is cleared before the effect is sent, so the auth screen opens with no
            // session left.
            authRepository.clearSession()
            _effects.send(ProfileEffect.NavigateToAuth)
        }
    }
}
