/*
 * Loads one family by the id from the saved navigation arguments, copies it into an editable UI
 * state, changes that state as user intents arrive and saves it on request. The avatarData and
 * bannerData fields have loose types. A String is an existing or preset URL, a ByteArray is a
 * newly picked image, and null means no image. On save, a URL goes into the single update call,
 * while bytes are uploaded after that call succeeds, the banner first and then the picture.
 * Lasting fields reach the screen through the state flow, and one-shot events go through a
 * buffered channel.
 */
package com.zallevan.fridgenotes.feature.editfamily

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zallevan.fridgenotes.R
import com.zallevan.fridgenotes.core.result.Result
import com.zallevan.fridgenotes.core.ui.UiText
import com.zallevan.fridgenotes.domain.repository.FamilyRepository
import com.zallevan.fridgenotes.ui.theme.MagnetPalette
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * View-model for the edit-fridge screen. It pre-fills the form with the existing family data,
 * tracks changes in [EditFamilyUiState], and performs a single save that updates the family record
 * plus any newly picked picture or banner. Navigates back on success.
 */
@HiltViewModel
class EditFamilyViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val familyRepository: FamilyRepository,
) : ViewModel() {

    /**
     * checkNotNull throws IllegalStateException if the navigation argument is missing, so the
     * view-model cannot be built without an id.
     */
    val familyId: String = checkNotNull(savedStateHandle["familyId"])

    /**
     * Only the id is known at first; loadFamily fills in the rest.
     */
    private val _state = MutableStateFlow(EditFamilyUiState(familyId = familyId))
    val state: StateFlow<EditFamilyUiState> = _state.asStateFlow()

    /**
     * The buffer holds effects sent while no collector is active, and receiveAsFlow hands each one
     * to a single collector. A toast or navigation is therefore not replayed to a new collector,
     * as a StateFlow value would be.
     */
    private val _effects = Channel<EditFamilyEffect>(Channel.BUFFERED)
    val effects: Flow<EditFamilyEffect> = _effects.receiveAsFlow()

    init {
        loadFamily()
    }

    private fun loadFamily() {
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true, error = null) }
            when (val result = familyRepository.getFamily(familyId)) {
                is Result.Success -> {
                    val family = result.data
                    // The resolved magnet's key is used only when the family has no stored color.
                    val magnet = MagnetPalette.resolveUserMagnet(family.color, family.id)
                    // A blank URL or the literal text "null" counts as no image. The cleaned value
                    // fills both the display URL and avatarData or bannerData. An untouched
                    // picture therefore reaches save as the same String URL.
                    _state.update {
                        it.copy(
                            originalName = family.name,
                            name = family.name,
                            originalDescription = family.description,
                            description = family.description.orEmpty(),
                            selectedMagnetKey = family.color ?: magnet.key,
                            currentAvatarUrl = family.profilePictureUrl?.takeIf { p -> p.isNotBlank() && p != "null" },
                            avatarData = family.profilePictureUrl?.takeIf { p -> p.isNotBlank() && p != "null" },
                            currentBannerUrl = family.bannerUrl?.takeIf { b -> b.isNotBlank() && b != "null" },
                            bannerData = family.bannerUrl?.takeIf { b -> b.isNotBlank() && b != "null" },
                            isLoading = false,
                        )
                    }
                }
                is Result.Error -> _state.update { it.copy(isLoading = false, error = result.message) }
                // A Loading result changes nothing, so isLoading stays true.
                Result.Loading -> Unit
            }
        }
    }

    /**
     * Every intent except Save only rewrites state synchronously.
     */
    fun onIntent(intent: EditFamilyIntent) {
        when (intent) {
            is EditFamilyIntent.NameChanged ->
                _state.update { it.copy(name = intent.name, error = null) }
            is EditFamilyIntent.DescriptionChanged ->
                _state.update { it.copy(description = intent.description) }
            is EditFamilyIntent.MagnetColorChanged ->
                _state.update { it.copy(selectedMagnetKey = intent.colorKey) }
            is EditFamilyIntent.AvatarPicked -> _state.update {
                // An empty byte array counts as a removal: avatarData becomes null and
                // isAvatarRemoved becomes true. Any non-empty bytes clear the removal flag again.
                it.copy(
                    avatarData = intent.bytes.takeIf { bytes -> bytes.isNotEmpty() },
                    isAvatarRemoved = intent.bytes.isEmpty()
                )
            }
            is EditFamilyIntent.PresetAvatarPicked -> _state.update {
                // A preset is kept as a String, so save passes it in the update call and uploads
                // nothing for it.
                it.copy(
                    avatarData = intent.url,
                    isAvatarRemoved = false,
                )
            }
            EditFamilyIntent.AvatarRemoved -> _state.update { it.copy(avatarData = null, isAvatarRemoved = true) }
            is EditFamilyIntent.BannerPicked -> _state.update {
                // Banner picks follow the same empty-means-removed rule as the avatar.
                it.copy(
                    bannerData = intent.bytes.takeIf { bytes -> bytes.isNotEmpty() },
                    isBannerRemoved = intent.bytes.isEmpty()
                )
            }
            is EditFamilyIntent.PresetBannerPicked -> _state.update {
                it.copy(
                    bannerData = intent.url,
                    isBannerRemoved = false,
                )
            }
            EditFamilyIntent.BannerRemoved -> _state.update { it.copy(bannerData = null, isBannerRemoved = true) }
            EditFamilyIntent.Save -> save()
            EditFamilyIntent.DismissError -> _state.update { it.copy(error = null) }
        }
    }

    private fun save() {
        // A name made only of whitespace is rejected synchronously, and no coroutine is started.
        val name = _state.value.name.trim()
        if (name.isBlank()) {
            _state.update { it.copy(error = "Please enter a fridge name.") }
            return
        }
        viewModelScope.launch {
            _state.update { it.copy(isSaving = true, error = null) }
            
            // A cleared description is sent as "", since the repository and server read null as
            // "unchanged".
            val desc = _state.value.description.trim()
            
            // as? String yields null when the field holds new bytes, so only URL forms reach the
            // update call.
            val resolvedAvatarUrl = _state.value.avatarData as? String
            val resolvedBannerUrl = _state.value.bannerData as? String
            // Removal sends "", as the description does. Example: the avatar is removed, so
            // avatarParam is "". New bytes are picked, so avatarParam is null and the bytes are
            // uploaded afterwards.
            val avatarParam = if (_state.value.isAvatarRemoved) "" else resolvedAvatarUrl
            val bannerParam = if (_state.value.isBannerRemoved) "" else resolvedBannerUrl
            val updateResult = familyRepository.updateFamily(
                familyId = familyId,
                name = name,
                description = desc,
                profilePictureUrl = avatarParam,
                bannerUrl = bannerParam,
                color = _state.value.selectedMagnetKey,
            )
            // If the update fails, the save stops before any upload.
            if (updateResult is Result.Error) {
                _state.update { it.copy(isSaving = false, error = updateResult.message) }
                return@launch
            }
            
            // Only ByteArray values are uploaded here, because URLs were already sent with the
            // update.
            val newBanner = _state.value.bannerData  as? ByteArray
            val newAvatar = _state.value.avatarData  as? ByteArray
            
            // A failed upload keeps the screen open with its error, as a failed update does, so
            // the picked image is not lost.
            if (newBanner != null) {
                // If the banner upload fails, the picture is not attempted.
                val bannerResult = familyRepository.uploadBanner(familyId, newBanner)
                if (bannerResult is Result.Error) {
                    _state.update { it.copy(isSaving = false, error = bannerResult.message) }
                    return@launch
                }
            }
            if (newAvatar != null) {
                val avatarResult = familyRepository.uploadPicture(familyId, newAvatar)
                if (avatarResult is Result.Error) {
                    _state.update { it.copy(isSaving = false, error = avatarResult.message) }
                    return@launch
                }
            }
            
            // The error was already cleared when saving began, so only isSaving needs resetting.
            _state.update { it.copy(isSaving = false) }
            // The toast is sent before navigating back, and the buffered channel keeps both in
            // that order.
            _effects.send(EditFamilyEffect.ShowToast(UiText.StringResource(R.string.edit_fridge_updated)))
            _effects.send(EditFamilyEffect.NavigateBack)
        }
    }
}
