/*
 * Runs a family-info screen: it keeps one immutable state snapshot in a StateFlow and sends
 * one-time effects, such as toasts and navigation, through a buffered channel. The family id comes
 * from the saved navigation arguments. On creation it starts a live observation of the family and
 * a full load of family, members, current user, activity and nicknames. UI intents enter through
 * onIntent, which either changes dialog fields in the state or launches a repository call. Each
 * change call sets isSaving, and on success sends a toast and calls loadInfo, whose successful
 * reload clears isSaving; deleting the family navigates home instead.
 */
package com.zallevan.fridgenotes.feature.familyinfo

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zallevan.fridgenotes.R
import com.zallevan.fridgenotes.core.result.Result
import com.zallevan.fridgenotes.core.ui.UiText
import com.zallevan.fridgenotes.domain.model.Membership
import com.zallevan.fridgenotes.domain.model.Role
import com.zallevan.fridgenotes.domain.repository.FamilyRepository
import com.zallevan.fridgenotes.domain.repository.NicknameRepository
import com.zallevan.fridgenotes.domain.repository.UserRepository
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

@HiltViewModel
class FamilyInfoViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val familyRepository: FamilyRepository,
    private val userRepository: UserRepository,
    private val nicknameRepository: NicknameRepository,
) : ViewModel() {

    /**
     * checkNotNull throws IllegalStateException while the view model is being built if the saved
     * state has no "familyId", so the screen must always be opened with that argument.
     */
    private val familyId = checkNotNull(savedStateHandle.get<String>("familyId"))

    private val _state = MutableStateFlow(FamilyInfoState(familyId = familyId))
    val state: StateFlow<FamilyInfoState> = _state.asStateFlow()

    /**
     * Effects sent while nothing is collecting wait in the channel's buffer instead of being lost,
     * and receiveAsFlow hands each effect to only one collector, so a toast or navigation is
     * consumed once.
     */
    private val _effects = Channel<FamilyInfoEffect>(Channel.BUFFERED)
    val effects: Flow<FamilyInfoEffect> = _effects.receiveAsFlow()

    /**
     * Both calls launch separate coroutines that run at the same time, and both write the family
     * field, so whichever result arrives later is the one kept.
     */
    init {
        observeFamily()
        loadInfo()
    }

    private fun observeFamily() {
        viewModelScope.launch {
            // A null emission is ignored, so the state keeps the last family it had instead of
            // losing it.
            familyRepository.observeFamily(familyId).collect { family ->
                if (family != null) _state.update { it.copy(family = family) }
            }
        }
    }

    /**
     * Intents that belong to the same dialog are passed together to one handler, so the else
     * branches in those handlers only matter if this mapping changes.
     */
    fun onIntent(intent: FamilyInfoIntent) {
        when (intent) {
            is FamilyInfoIntent.LoadInfo -> loadInfo()
            is FamilyInfoIntent.MemberClicked -> handleMemberClicked(intent.membership)
            is FamilyInfoIntent.DismissMemberOptions -> _state.update { it.copy(selectedMember = null) }
            is FamilyInfoIntent.DismissError -> _state.update { it.copy(errorMessage = null) }
            is FamilyInfoIntent.ChangeMemberRole -> changeMemberRole(intent.userId, intent.newRole)

            is FamilyInfoIntent.OpenNicknameDialog,
            is FamilyInfoIntent.DismissNicknameDialog,
            is FamilyInfoIntent.SetNicknameSubmitted -> handleNicknameIntent(intent)

            is FamilyInfoIntent.EditFamilyClicked,
            is FamilyInfoIntent.DismissEditFamilyDialog,
            is FamilyInfoIntent.UpdateFamilySubmitted -> handleEditFamilyIntent(intent)

            is FamilyInfoIntent.UploadBanner -> uploadBanner(intent.bytes)
            is FamilyInfoIntent.UploadPicture -> uploadPicture(intent.bytes)

            is FamilyInfoIntent.ConfirmRemoveMember,
            is FamilyInfoIntent.DismissRemoveMemberDialog,
            is FamilyInfoIntent.RemoveMemberSubmitted -> handleRemoveMemberIntent(intent)

            is FamilyInfoIntent.DeleteFamilyClicked,
            is FamilyInfoIntent.DismissDeleteFamilyDialog,
            is FamilyInfoIntent.DeleteFamilyConfirmed -> handleDeleteFamilyIntent(intent)
        }
    }

    private fun handleNicknameIntent(intent: FamilyInfoIntent) {
        when (intent) {
            is FamilyInfoIntent.OpenNicknameDialog -> {
                // Opening the nickname dialog also clears selectedMember, so the member options
                // close and only one overlay is open at a time.
                _state.update { it.copy(selectedMember = null, nicknameMember = intent.membership) }
            }
            is FamilyInfoIntent.DismissNicknameDialog -> {
                _state.update { it.copy(nicknameMember = null) }
            }
            is FamilyInfoIntent.SetNicknameSubmitted -> {
                setNickname(intent.targetUserId, intent.nickname)
            }
            else -> Unit
        }
    }

    private fun handleEditFamilyIntent(intent: FamilyInfoIntent) {
        when (intent) {
            is FamilyInfoIntent.EditFamilyClicked -> {
                // Navigation is sent as an effect, not stored in the state, so it runs once and
                // does not repeat when the state is collected again.
                viewModelScope.launch {
                    _effects.send(FamilyInfoEffect.NavigateToEditFamily(familyId))
                }
            }
            is FamilyInfoIntent.DismissEditFamilyDialog -> {
                _state.update { it.copy(showEditDialog = false) }
            }
            is FamilyInfoIntent.UpdateFamilySubmitted -> {
                updateFamily(intent.name, intent.description, intent.pictureUrl)
            }
            else -> Unit
        }
    }

    private fun handleRemoveMemberIntent(intent: FamilyInfoIntent) {
        when (intent) {
            is FamilyInfoIntent.ConfirmRemoveMember -> {
                // Like the nickname dialog, confirming a removal closes the member options and
                // stores the member that the confirmation dialog shows.
                _state.update { it.copy(selectedMember = null, memberToRemove = intent.membership) }
            }
            is FamilyInfoIntent.DismissRemoveMemberDialog -> {
                _state.update { it.copy(memberToRemove = null) }
            }
            is FamilyInfoIntent.RemoveMemberSubmitted -> removeMember(intent.userId)
            else -> Unit
        }
    }

    private fun handleDeleteFamilyIntent(intent: FamilyInfoIntent) {
        when (intent) {
            is FamilyInfoIntent.DeleteFamilyClicked -> {
                _state.update { it.copy(showDeleteDialog = true) }
            }
            is FamilyInfoIntent.DismissDeleteFamilyDialog -> {
                _state.update { it.copy(showDeleteDialog = false) }
            }
            is FamilyInfoIntent.DeleteFamilyConfirmed -> deleteFamily()
            else -> Unit
        }
    }

    // The current user cannot open the options for their own membership.
    private fun handleMemberClicked(membership: Membership) {
        // currentUserId stays null until loadInfo succeeds, and during that time any member with a
        // non-null id passes this check.
        if (membership.user.id != _state.value.currentUserId) {
            _state.update { it.copy(selectedMember = membership) }
        }
    }

    private fun loadInfo() {
        viewModelScope.launch {
            // Clearing errorMessage first means a retry hides the previous error while the new
            // load is running.
            _state.update { it.copy(isLoading = true, errorMessage = null) }

            // The five requests run one after another, and all of them run even if an earlier one
            // fails.
            val familyResult  = familyRepository.getFamily(familyId)
            val membersResult = familyRepository.getMembers(familyId)
            val meResult      = userRepository.getMe()
            val activityResult = familyRepository.getActivity(familyId)
            // Nicknames are the viewer's own labels for members; a failure keeps the last known ones.
            val nicknamesResult = nicknameRepository.getNicknames()

            // If getMe failed, userId is null, so firstOrNull matches no member with a non-null id
            // and currentUserRole becomes null.
            val userId = (meResult as? Result.Success)?.data?.id
            val members = (membersResult as? Result.Success)?.data ?: emptyList()
            val myRole  = members.firstOrNull { it.user.id == userId }?.role
            // A failed activity request does not count as a load failure; the screen simply shows
            // an empty activity list.
            val activity = (activityResult as? Result.Success)?.data ?: emptyList()

            // Only the family and members results decide success. For example, if members succeed
            // but activity and getMe fail, the state still updates, with empty activity and a null
            // user id and role.
            if (familyResult is Result.Success && membersResult is Result.Success) {
                // associate keeps the last entry for a repeated targetUserId, so two nicknames for
                // the same user leave only the second one in the map.
                _state.update {
                    it.copy(
                        isLoading       = false,
                        family          = familyResult.data,
                        members         = members,
                        activity        = activity,
                        nicknames       = (nicknamesResult as? Result.Success)?.data
                            ?.associate { n -> n.targetUserId to n.nickname } ?: it.nicknames,
                        currentUserId   = userId,
                        currentUserRole = myRole,
                        // The reload that follows each action ends that action's saving state.
                        isSaving        = false,
                    )
                }
            } else {
                // The message comes from the first error in the order family, members, me. If the
                // family or members result failed without being a Result.Error, the fixed fallback
                // text is used.
                val error = (familyResult as? Result.Error)?.message
                    ?: (membersResult as? Result.Error)?.message
                    ?: (meResult as? Result.Error)?.message
                    ?: "Failed to load family info"
                _state.update { it.copy(isLoading = false, errorMessage = error) }
            }
        }
    }

    private fun changeMemberRole(userId: String, newRole: Role) {
        viewModelScope.launch {
            // selectedMember is cleared before the request, so the options sheet closes at once,
            // whether the change succeeds or fails.
            _state.update { it.copy(isSaving = true, selectedMember = null) }

            when (val result = familyRepository.updateMemberRole(familyId, userId, newRole)) {
                is Result.Success -> {
                    // The role's name is passed as the format argument of the string resource, so
                    // the toast names the new role.
                    _effects.send(FamilyInfoEffect.ShowToast(UiText.StringResource(R.string.family_role_updated, newRole.name)))
                    // loadInfo launches its own coroutine and returns at once, so this coroutine
                    // finishes while the reload runs, and isSaving stays true until the reload
                    // succeeds.
                    loadInfo()
                }
                is Result.Error -> _state.update { it.copy(isSaving = false, errorMessage = result.message) }
                // A Loading result changes nothing, so isSaving keeps the value set above.
                Result.Loading -> Unit
            }
        }
    }

    private fun updateFamily(name: String, description: String?, pictureUrl: String?) {
        viewModelScope.launch {
            // The edit dialog is hidden before the request is sent, and a failure shows up only
            // through errorMessage.
            _state.update { it.copy(isSaving = true, showEditDialog = false) }

            when (val result = familyRepository.updateFamily(familyId, name, description, pictureUrl)) {
                is Result.Success -> {
                    _effects.send(FamilyInfoEffect.ShowToast(UiText.StringResource(R.string.family_updated)))
                    loadInfo()
                }
                is Result.Error -> _state.update { it.copy(isSaving = false, errorMessage = result.message) }
                Result.Loading -> Unit
            }
        }
    }

    private fun uploadBanner(bytes: ByteArray) {
        viewModelScope.launch {
            _state.update { it.copy(isSaving = true) }
            // The image bytes go to the repository unchanged, and after success the reload brings
            // in the family with its new banner.
            when (val result = familyRepository.uploadBanner(familyId, bytes)) {
                is Result.Success -> {
                    _effects.send(FamilyInfoEffect.ShowToast(UiText.StringResource(R.string.family_banner_updated)))
                    loadInfo()
                }
                is Result.Error -> _state.update { it.copy(isSaving = false, errorMessage = result.message) }
                Result.Loading -> Unit
            }
        }
    }

    private fun uploadPicture(bytes: ByteArray) {
        viewModelScope.launch {
            _state.update { it.copy(isSaving = true) }
            // This follows the same flow as uploadBanner, but for the family picture, with its own
            // toast text.
            when (val result = familyRepository.uploadPicture(familyId, bytes)) {
                is Result.Success -> {
                    _effects.send(FamilyInfoEffect.ShowToast(UiText.StringResource(R.string.family_picture_updated)))
                    loadInfo()
                }
                is Result.Error -> _state.update { it.copy(isSaving = false, errorMessage = result.message) }
                Result.Loading -> Unit
            }
        }
    }

    private fun removeMember(userId: String) {
        viewModelScope.launch {
            // memberToRemove is cleared first, so the confirmation dialog closes even if the
            // removal then fails.
            _state.update { it.copy(isSaving = true, memberToRemove = null) }

            when (val result = familyRepository.removeMember(familyId, userId)) {
                is Result.Success -> {
                    _effects.send(FamilyInfoEffect.ShowToast(UiText.StringResource(R.string.family_member_removed)))
                    loadInfo()
                }
                is Result.Error -> _state.update { it.copy(isSaving = false, errorMessage = result.message) }
                Result.Loading -> Unit
            }
        }
    }

    private fun deleteFamily() {
        viewModelScope.launch {
            _state.update { it.copy(isSaving = true, showDeleteDialog = false) }

            // There is no reload after a successful delete, because the family no longer exists
            // and the screen is left.
            when (val result = familyRepository.deleteFamily(familyId)) {
                is Result.Success -> {
                    _effects.send(FamilyInfoEffect.ShowToast(UiText.StringResource(R.string.family_deleted)))
                    // The channel keeps the order in which effects are sent, so the toast is
                    // delivered before the navigation home.
                    _effects.send(FamilyInfoEffect.NavigateToHome)
                }
                is Result.Error -> _state.update { it.copy(isSaving = false, errorMessage = result.message) }
                Result.Loading -> Unit
            }
        }
    }

    private fun setNickname(targetUserId: String, nickname: String?) {
        viewModelScope.launch {
            // A null nickname is passed to the repository unchanged; what null means is decided
            // there.
            _state.update { it.copy(isSaving = true, nicknameMember = null) }
            when (val result = nicknameRepository.setNickname(targetUserId, nickname)) {
                is Result.Success -> {
                    _effects.send(FamilyInfoEffect.ShowToast(UiText.StringResource(R.string.family_nickname_saved)))
                    // The reload gets the nicknames again, so the new label appears in the
                    // nicknames map.
                    loadInfo()
                }
                is Result.Error -> _state.update { it.copy(isSaving = false, errorMessage = result.message) }
                Result.Loading -> Unit
            }
        }
    }
}
