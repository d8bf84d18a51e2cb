package com.zallevan.fridgenotes.feature.familylist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zallevan.fridgenotes.core.activity.ActivityTracker
import com.zallevan.fridgenotes.core.result.Result
import com.zallevan.fridgenotes.domain.model.Family
import com.zallevan.fridgenotes.domain.repository.FamilyRepository
import com.zallevan.fridgenotes.domain.repository.ItemRepository
import com.zallevan.fridgenotes.domain.repository.UserRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.Instant
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class FamilyListViewModel @Inject constructor(
    private val familyRepository: FamilyRepository,
    private val activityTracker: ActivityTracker,
    private val userRepository: UserRepository,
    private val itemRepository: ItemRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(FamilyListState())
    val state: StateFlow<FamilyListState> = _state.asStateFlow()

    private val _effects = Channel<FamilyListEffect>(Channel.BUFFERED)
    val effects: Flow<FamilyListEffect> = _effects.receiveAsFlow()

    init {
        observeFamilies()
        observeItemPreviews()
        observeCurrentUser()
    }

    fun onIntent(intent: FamilyListIntent) {
        when (intent) {
            FamilyListIntent.LoadFamilies -> loadFamilies()
            is FamilyListIntent.FamilyClicked -> openFamily(intent.familyId)
            FamilyListIntent.OpenCreateDialog ->
                _state.update { it.copy(isCreateDialogOpen = true, createError = null) }
            FamilyListIntent.DismissCreateDialog ->
                _state.update { it.copy(isCreateDialogOpen = false, createError = null) }
            is FamilyListIntent.CreateFamilySubmitted -> createFamily(intent)
            FamilyListIntent.OpenJoinDialog ->
                _state.update { it.copy(isJoinDialogOpen = true, joinError = null) }
            FamilyListIntent.DismissJoinDialog ->
                _state.update { it.copy(isJoinDialogOpen = false, joinError = null) }
            is FamilyListIntent.JoinFamilySubmitted -> joinFamily(intent.joinCode)
            FamilyListIntent.ProfileClicked ->
                viewModelScope.launch { _effects.send(FamilyListEffect.NavigateToProfile) }
            FamilyListIntent.DismissError -> _state.update { it.copy(error = null) }
        }
    }

    /**
     * The cached list is the source of truth, so the screen shows cached fridges at once and a
     * reload only refreshes the cache. A fridge counts as unread until it is first opened, and
     * again whenever its last activity is newer than the time it was last opened.
     */
    private fun observeFamilies() {
        viewModelScope.launch {
            combine(familyRepository.observeFamilies(), activityTracker.lastViewedMapFlow) { families, lastViewed ->
                families to families.filter { isUnread(it, lastViewed[it.id]) }.map { it.id }.toSet()
            }.collect { (families, unread) ->
                _state.update { it.copy(families = families, unreadFamilyIds = unread) }
            }
        }
    }

    private fun isUnread(family: Family, lastViewedAt: String?): Boolean {
        if (lastViewedAt.isNullOrBlank()) return true
        return runCatching {
            Instant.parse(family.lastActivityAt).isAfter(Instant.parse(lastViewedAt))
        }.getOrDefault(false)
    }

    /**
     * Previews follow the cached items of every fridge, so ticks and additions made inside a
     * fridge show on its card as soon as the list is back in view. Only open items count.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun observeItemPreviews() {
        viewModelScope.launch {
            familyRepository.observeFamilies()
                .map { families -> families.map { it.id } }
                .distinctUntilChanged()
                .flatMapLatest { ids ->
                    // combine() over no flows never emits, so an empty list is handled apart.
                    if (ids.isEmpty()) {
                        flowOf(emptyList())
                    } else {
                        combine(ids.map { id -> itemRepository.observeItems(id).map { id to it } }) { it.toList() }
                    }
                }
                .collect { itemsByFamily ->
                    val openItems = itemsByFamily.associate { (id, items) ->
                        id to items.filterNot { it.isDone }.map { it.text }
                    }
                    _state.update { s ->
                        s.copy(
                            familyPreviewItems = openItems.mapValues { it.value.take(PREVIEW_ITEM_COUNT) },
                            familyTotalCounts = openItems.mapValues { it.value.size },
                            // A fridge with nothing open gets no summary; its card says so itself.
                            familySummaries = openItems.filterValues { it.isNotEmpty() }
                                .mapValues { it.value.take(PREVIEW_ITEM_COUNT).joinToString(", ") },
                        )
                    }
                }
        }
    }

    private fun observeCurrentUser() {
        viewModelScope.launch {
            userRepository.observeMe().collect { user ->
                _state.update { it.copy(currentUser = user) }
            }
        }
    }

    private fun loadFamilies() {
        viewModelScope.launch {
            val hasFamilies = _state.value.families.isNotEmpty()
            _state.update { it.copy(isLoading = !hasFamilies, isRefreshing = hasFamilies, error = null) }
            // getMe refreshes the cached user that observeCurrentUser shows; its id tells the
            // other members apart from the person signed in.
            val meId = (userRepository.getMe() as? Result.Success)?.data?.id ?: _state.value.currentUser?.id
            when (val result = familyRepository.getFamilies()) {
                is Result.Success -> {
                    _state.update { it.copy(isLoading = false, isRefreshing = false) }
                    loadFamilyDetails(result.data, meId)
                }
                is Result.Error -> {
                    _state.update { it.copy(isLoading = false, isRefreshing = false) }
                    // With fridges on screen a toast is enough; an empty screen shows the error.
                    if (_state.value.families.isEmpty()) {
                        _state.update { it.copy(error = result.message) }
                    } else {
                        _effects.send(FamilyListEffect.ShowToast(result.message))
                    }
                }
                Result.Loading -> Unit
            }
        }
    }

    /**
     * Fetches each fridge's items into the cache (the previews follow from there) and its members.
     * A fridge whose members fail to load keeps whatever names it had.
     */
    private suspend fun loadFamilyDetails(families: List<Family>, meId: String?) = coroutineScope {
        families.forEach { family ->
            launch { itemRepository.syncItems(family.id) }
            launch {
                val result = familyRepository.getMembers(family.id)
                if (result is Result.Success) {
                    val members = result.data.map { it.user }
                    val names = members.map { it.displayName.ifBlank { it.name } }
                    val others = members.filter { it.id != meId }.map { it.displayName.ifBlank { it.name } }
                    _state.update { s ->
                        s.copy(
                            familyMembers = s.familyMembers + (family.id to names),
                            familyMemberDisplayNames = s.familyMemberDisplayNames + (family.id to others),
                        )
                    }
                }
            }
        }
    }

    /**
     * Marks the fridge viewed before leaving, so its unread mark is gone when the list comes back.
     */
    private fun openFamily(familyId: String) {
        viewModelScope.launch {
            activityTracker.markFamilyViewed(familyId)
            _effects.send(FamilyListEffect.NavigateToFamily(familyId))
        }
    }

    private fun createFamily(intent: FamilyListIntent.CreateFamilySubmitted) {
        val name = intent.name.trim()
        if (name.isBlank()) {
            // CreateFamilyDialog maps this text to its own localized message.
            _state.update { it.copy(createError = "Please enter a family name") }
            return
        }
        viewModelScope.launch {
            _state.update { it.copy(isCreateLoading = true, createError = null) }
            when (val result = familyRepository.createFamily(name, intent.description, intent.pictureUrl)) {
                is Result.Success -> {
                    _state.update { it.copy(isCreateLoading = false, isCreateDialogOpen = false) }
                    openFamily(result.data.id)
                }
                is Result.Error -> _state.update { it.copy(isCreateLoading = false, createError = result.message) }
                Result.Loading -> Unit
            }
        }
    }

    private fun joinFamily(joinCode: String) {
        val code = joinCode.trim()
        if (code.isBlank()) {
            // JoinFamilyDialog maps this text to its own localized message.
            _state.update { it.copy(joinError = "Please enter an invite code") }
            return
        }
        viewModelScope.launch {
            _state.update { it.copy(isJoinLoading = true, joinError = null) }
            when (val result = familyRepository.joinFamily(code)) {
                is Result.Success -> {
                    _state.update { it.copy(isJoinLoading = false, isJoinDialogOpen = false) }
                    openFamily(result.data.id)
                }
                is Result.Error -> _state.update { it.copy(isJoinLoading = false, joinError = result.message) }
                Result.Loading -> Unit
            }
        }
    }

    companion object {
        /** Open items named on a card; the rest only count. */
        const val PREVIEW_ITEM_COUNT = 3
    }
}
