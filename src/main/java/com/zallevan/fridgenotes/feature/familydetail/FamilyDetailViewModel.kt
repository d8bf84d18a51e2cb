/*
 * Drives one family's item-list screen. It reads the family id from saved navigation state and
 * keeps a single FamilyDetailState flow current by merging repository flows for the family, its
 * items, pending mutations and connectivity with a WebSocket event stream. User actions arrive
 * through onIntent. Most of them change state optimistically, call a repository inside
 * viewModelScope and write errorMessage on failure. Navigation and undo-snackbar requests go out
 * once each through a buffered effects channel. Ids of locally edited and deleted items are
 * recorded so that their WebSocket echoes show no activity ribbon, and timed jobs drive the sync
 * pill, the ribbon and delayed deletes.
 */
package com.zallevan.fridgenotes.feature.familydetail

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zallevan.fridgenotes.R
import com.zallevan.fridgenotes.core.activity.ActivityTracker
import com.zallevan.fridgenotes.core.network.NetworkMonitor
import com.zallevan.fridgenotes.core.result.Result
import com.zallevan.fridgenotes.core.sync.SyncScheduler
import com.zallevan.fridgenotes.core.ui.UiText
import com.zallevan.fridgenotes.core.websocket.FamilyWebSocketClient
import com.zallevan.fridgenotes.domain.model.FamilyEvent
import com.zallevan.fridgenotes.domain.model.Item
import com.zallevan.fridgenotes.domain.model.User
import com.zallevan.fridgenotes.domain.repository.FamilyRepository
import com.zallevan.fridgenotes.domain.repository.ItemRepository
import com.zallevan.fridgenotes.domain.repository.NicknameRepository
import com.zallevan.fridgenotes.domain.repository.UserRepository
import com.zallevan.fridgenotes.ui.components.SyncPillStatus
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

/**
 * Hilt builds this with a SavedStateHandle that carries the navigation arguments. The mutable
 * maps, sets and job fields below have no locking; they are read and written from intent handlers
 * and from this class's viewModelScope coroutines.
 */
@HiltViewModel
class FamilyDetailViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val familyRepository: FamilyRepository,
    private val itemRepository: ItemRepository,
    private val webSocketClient: FamilyWebSocketClient,
    private val activityTracker: ActivityTracker,
    private val userRepository: UserRepository,
    private val nicknameRepository: NicknameRepository,
    private val networkMonitor: NetworkMonitor,
    internal val syncScheduler: SyncScheduler
) : ViewModel() {

    /**
     * checkNotNull throws IllegalStateException during construction if the route supplied no
     * familyId, so every later use can treat the id as non-null.
     */
    private val familyId: String = checkNotNull(savedStateHandle["familyId"])

    /**
     * Internal visibility lets other code in the module write state too, such as
     * NetworkFlowCollector, which receives this instance. Every writer here uses update, so a
     * read-modify-write step is retried rather than lost when another write lands in between.
     */
    internal val _state = MutableStateFlow(FamilyDetailState(familyId = familyId))
    val state: StateFlow<FamilyDetailState> = _state.asStateFlow()

    /**
     * receiveAsFlow hands each effect to a single collector, so a navigation or snackbar effect is
     * consumed once and not replayed to a new collector.
     */
    private val _effects = Channel<FamilyDetailEffect>(Channel.BUFFERED)
    val effects: Flow<FamilyDetailEffect> = _effects.receiveAsFlow()

    /**
     * Filled by loadData or lazily by getCurrentUserId. While it is null, echo suppression by user
     * id is skipped, so the user's own actions can show ribbons.
     */
    private var currentUserId: String? = null
    /**
     * Auto-hide timer of the ribbon currently on screen; it is replaced for each new ribbon.
     */
    private var ribbonJob: Job? = null
    /**
     * Grace-period timer that delays showing SYNCING. It is cancelled when pending ids clear, when
     * new pending ids restart the cycle, or when a manual sync starts.
     */
    internal var syncPillDelayJob: Job? = null
    /**
     * Timer that hides the SYNCED pill. It is cancelled when new pending ids appear, so it cannot
     * hide a fresh SYNCING pill.
     */
    internal var syncSuccessDismissJob: Job? = null
    /**
     * Latest full item list from the repository. updateItemLists uses it as its default, and the
     * WebSocket handlers search it to recover the text of items that are not in the visible lists.
     */
    internal var lastObservedItems: List<Item> = emptyList()
    /**
     * Per-item undo timers started by requestDeleteItem. A key stays here until its delete is
     * confirmed, undone or flushed in onCleared.
     */
    private val deletionJobs = mutableMapOf<String, Job>()

    /** Cache of nicknames keyed by targetUserId */
    private var nicknames: Map<String, String> = emptyMap()

    /** IDs of items deleted locally — for suppressing duplicate WebSocket ribbons */
    private val locallyDeletedItemIds = mutableSetOf<String>()

    /** IDs of items edited locally — for suppressing duplicate WebSocket ribbons */
    private val locallyEditedItemIds = mutableSetOf<String>()

    /**
     * Each observer is a separate coroutine in viewModelScope, so all of them stop when the
     * ViewModel is cleared. The WebSocket subscription is opened last, after the one-shot load has
     * been launched.
     */
    init {
        observeFamily()
        observeItems()
        observePendingSync()
        observeNetwork()
        loadData()
        observeWebSocket()
    }

    private fun observeNetwork() {
        viewModelScope.launch {
            // NetworkFlowCollector stores isOnline and sets the pill: PENDING or HIDDEN offline,
            // SYNCING on reconnect with changes waiting.
            val networkFlowCollector = NetworkFlowCollector(this@FamilyDetailViewModel)
            // isOnline is read before emit because the collector writes the new value; reading it
            // afterwards would miss the offline-to-online transition and the reconnect sync would
            // never run.
            networkMonitor.isOnline().collect { online ->
                val wasOffline = !_state.value.isOnline
                networkFlowCollector.emit(online)
                if (online && wasOffline) {
                    // Queued item mutations for this family are pushed first, then queued family
                    // changes. Both calls suspend, so the second starts only after the first
                    // returns.
                    itemRepository.syncPending(familyId)
                    familyRepository.syncPending()
                }
            }
        }
    }

    /**
     * Runs the sync pill off the set of item ids that have unsaved mutations. Only the switches
     * between an empty and a non-empty set act; changes inside a non-empty set just refresh
     * pendingSyncItemIds. Example, online with the pill HIDDEN: one edit is queued and the 2000 ms
     * grace job starts. If the set empties first, the job is cancelled and the pill stays HIDDEN.
     * Otherwise it becomes SYNCING, and when the set empties it shows SYNCED for 2500 ms, then
     * HIDDEN.
     */
    private fun observePendingSync() {
        viewModelScope.launch {
            itemRepository.observePendingMutationItemIds(familyId).collect { pendingIds ->
                val hadPending = _state.value.pendingSyncItemIds.isNotEmpty()
                val hasPending = pendingIds.isNotEmpty()
                _state.update { it.copy(pendingSyncItemIds = pendingIds) }

                if (hasPending && !hadPending) {
                    // Returning to Syncing state
                    // Cancel any dismiss job or pending grace period job from before
                    syncSuccessDismissJob?.cancel()
                    syncSuccessDismissJob = null
                    syncPillDelayJob?.cancel()
                    syncPillDelayJob = null

                    // While offline the pill shows PENDING, whose tap starts a sync.
                    if (!_state.value.isOnline) {
                        _state.update { it.copy(syncPillStatus = SyncPillStatus.PENDING) }
                    } else {
                        // Only a hidden pill waits out the grace period, so a quick sync never
                        // flashes the pill. A pill that is already visible switches straight to
                        // SYNCING.
                        if (_state.value.syncPillStatus == SyncPillStatus.HIDDEN) {
                            // Start a grace period
                            syncPillDelayJob = viewModelScope.launch {
                                delay(SYNC_PILL_GRACE_PERIOD_MS)
                                // The set is checked again because it may have emptied while the
                                // delay ran.
                                if (_state.value.pendingSyncItemIds.isNotEmpty()) {
                                    _state.update { it.copy(syncPillStatus = SyncPillStatus.SYNCING) }
                                }
                            }
                        } else {
                            _state.update { it.copy(syncPillStatus = SyncPillStatus.SYNCING) }
                        }
                    }
                } else if (!hasPending && hadPending) {
                    // Transitioned to all synced
                    syncPillDelayJob?.cancel()
                    syncPillDelayJob = null

                    // While offline the pill is left alone here, keeping whatever
                    // NetworkFlowCollector set.
                    if (_state.value.isOnline) {
                        if (_state.value.syncPillStatus == SyncPillStatus.SYNCING) {
                            _state.update { it.copy(syncPillStatus = SyncPillStatus.SYNCED) }
                            syncSuccessDismissJob = viewModelScope.launch {
                                delay(SYNC_SUCCESS_DISPLAY_MS)
                                _state.update { it.copy(syncPillStatus = SyncPillStatus.HIDDEN) }
                            }
                        } else {
                            // Changes that cleared during the grace period, or while the pill
                            // showed anything but SYNCING, hide it without the SYNCED flash.
                            _state.update { it.copy(syncPillStatus = SyncPillStatus.HIDDEN) }
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * A hidden pill waits this many milliseconds before showing SYNCING; the second constant
         * is how long SYNCED stays visible before it hides.
         */
        const val SYNC_PILL_GRACE_PERIOD_MS = 2000L
        const val SYNC_SUCCESS_DISPLAY_MS = 2500L
    }

    private fun observeFamily() {
        viewModelScope.launch {
            // The family is also written by loadData and by FamilyUpdated events; whichever writes
            // last wins.
            familyRepository.observeFamily(familyId).collect { family ->
                _state.update { it.copy(family = family) }
            }
        }
    }

    private fun observeItems() {
        viewModelScope.launch {
            // Each emission is stored before the lists are built, so a later updateItemLists call
            // without arguments, such as after an undo, rebuilds from the same list.
            itemRepository.observeItems(familyId).collect { allItems ->
                lastObservedItems = allItems
                updateItemLists(allItems)
            }
        }
    }

    /**
     * Centralized function to update active and done item lists from source items,
     * filtering out any items that are pending deletion via snackbar.
     */
    internal fun updateItemLists(allItems: List<Item> = lastObservedItems) {
        // Filtering against pendingDeletedItemIds keeps an item hidden during its undo window even
        // if the repository emits it again. Only active items are filtered, matching
        // requestDeleteItem, which only removes from activeItems. Example: A active, B active and
        // pending delete, C done give activeItems [A] and doneItems [C].
        _state.update { s ->
            s.copy(
                activeItems = allItems.filter { !it.isDone && it.id !in s.pendingDeletedItemIds },
                doneItems = allItems.filter { it.isDone }
            )
        }
    }

    /**
     * Single entry point for UI actions. Flag changes write state directly; anything that touches
     * data goes through a private method.
     */
    fun onIntent(intent: FamilyDetailIntent) {
        when (intent) {
            is FamilyDetailIntent.LoadData -> loadData()
            is FamilyDetailIntent.InputTextChanged -> {
                _state.update { it.copy(inputText = intent.text) }
            }
            is FamilyDetailIntent.SubmitItem -> submitItem()
            is FamilyDetailIntent.ToggleItemDone -> toggleItemDone(intent.item)
            is FamilyDetailIntent.DeleteItem -> deleteItem(intent.itemId)
            is FamilyDetailIntent.RequestDeleteItem -> requestDeleteItem(intent.item)
            is FamilyDetailIntent.UndoDeleteItem -> undoDeleteItem(intent.itemId)
            is FamilyDetailIntent.ConfirmDeleteItem -> confirmDeleteItem(intent.itemId)
            is FamilyDetailIntent.ToggleDoneExpanded -> {
                // Flipping inside update, against the current value, makes each intent toggle
                // exactly once even when intents arrive back to back.
                _state.update { it.copy(isDoneExpanded = !it.isDoneExpanded) }
            }
            is FamilyDetailIntent.ShowClearDoneDialog -> {
                _state.update { it.copy(showClearDoneDialog = true) }
            }
            is FamilyDetailIntent.DismissClearDoneDialog -> {
                _state.update { it.copy(showClearDoneDialog = false) }
            }
            is FamilyDetailIntent.ConfirmClearDone -> clearDoneItems()
            is FamilyDetailIntent.DismissRibbon -> dismissRibbon()
            is FamilyDetailIntent.StartEditingItem -> {
                // Only the item is stored here; saveEditedItem later compares against it to skip
                // saving unchanged text.
                _state.update { it.copy(editingItem = intent.item) }
            }
            is FamilyDetailIntent.DismissEditItem -> {
                _state.update { it.copy(editingItem = null) }
            }
            is FamilyDetailIntent.SaveEditedItem -> saveEditedItem(intent.itemId, intent.newText)
            is FamilyDetailIntent.FamilyInfoClicked -> {
                emitNavigateToFamilyInfo()
            }
            is FamilyDetailIntent.BackClicked -> emitNavigateBack()
            is FamilyDetailIntent.DismissError -> {
                _state.update { it.copy(errorMessage = null) }
            }
            is FamilyDetailIntent.ManualSyncTriggered -> {
                if (_state.value.pendingSyncItemIds.isNotEmpty()) {
                    syncScheduler.scheduleSync()
                    // Instantly transition to SYNCING if we are actively online,
                    // bypassing the 2s grace period delay on manual interaction.
                    if (_state.value.isOnline) {
                        // Cancelling the grace job keeps it from writing SYNCING again after its
                        // delay, since this branch has already set it.
                        syncPillDelayJob?.cancel()
                        _state.update { it.copy(syncPillStatus = SyncPillStatus.SYNCING) }
                    }
                }
            }
        }
    }

    /**
     * The numbered steps run in sequence in one coroutine, so isLoading stays true across the item
     * sync and the user and nickname fetches. Only the family result decides between success and
     * error. Results of syncItems, getMe and getNicknames never reach errorMessage.
     */
    private fun loadData() {
        viewModelScope.launch {
            // 1. Mark family as viewed
            activityTracker.markFamilyViewed(familyId)

            // 2. Set loading state
            _state.update { it.copy(isLoading = true, errorMessage = null) }

            // 3. Load family info
            val familyResult = familyRepository.getFamily(familyId)

            // 4. Sync items from API
            itemRepository.syncItems(familyId)

            // 5. Load current user ID
            when (val meResult = userRepository.getMe()) {
                is Result.Success -> currentUserId = meResult.data.id
                is Result.Error -> { /* proceed without currentUserId */ }
                // Loading is handled so that the when covers every Result case; it changes nothing
                // here.
                Result.Loading -> Unit
            }

            // 6. Load nicknames
            when (val nicknamesResult = nicknameRepository.getNicknames()) {
                is Result.Success -> {
                    // associate keeps the last nickname when a target user appears more than once.
                    nicknames = nicknamesResult.data.associate { it.targetUserId to it.nickname }
                }
                is Result.Error -> { /* proceed without nicknames */ }
                Result.Loading -> Unit
            }

            // 7. Set unified loading/success/error state
            if (familyResult is Result.Success) {
                _state.update { it.copy(family = familyResult.data, isLoading = false) }
            } else {
                // Any result that is neither Success nor Error falls back to the fixed message.
                val message = (familyResult as? Result.Error)?.message ?: "Failed to load family"
                _state.update {
                    it.copy(isLoading = false, errorMessage = message)
                }
            }
        }
    }

    // ── Helpers ──────────────────────────────────────────────────────────────────────

    private suspend fun getCurrentUserId(): String? {
        // Returns the cached id if there is one. Otherwise it calls getMe on every call until one
        // succeeds, and a failure leaves the cache null and returns null.
        if (currentUserId != null) return currentUserId
        val result = userRepository.getMe()
        if (result is Result.Success) {
            currentUserId = result.data.id
        }
        return currentUserId
    }

    /** Re-fetch nicknames (lazy reload if cache is empty). */
    private suspend fun getNicknamesMap(): Map<String, String> {
        // An empty map counts as not loaded, so a user with no nicknames triggers a fetch on every
        // call. A failed fetch returns the empty map.
        if (nicknames.isEmpty()) {
            val result = nicknameRepository.getNicknames()
            if (result is Result.Success) {
                nicknames = result.data.associate { it.targetUserId to it.nickname }
            }
        }
        return nicknames
    }

    /**
     * Resolve the local nickname first, then displayName, then name, then fallback to "Someone".
     */
    private suspend fun resolveActorName(actor: User?): String {
        // Example: the nickname "  Mom  " trims to "Mom". A blank nickname falls back to
        // displayName, a blank displayName to name, and if both are blank the result is "Someone".
        if (actor == null) return "Someone"
        val nicknamesMap = getNicknamesMap()
        val nickname = nicknamesMap[actor.id]?.trim()
        if (!nickname.isNullOrBlank()) return nickname
        return actor.displayName.ifBlank { actor.name }.ifBlank { "Someone" }
    }

    private fun observeWebSocket() {
        viewModelScope.launch {
            // Each event is handed off at once, and handleWebSocketEvent launches its own
            // coroutine, so handlers whose calls suspend can finish out of arrival order.
            webSocketClient.observeFamilyEvents(familyId).collect { event ->
                handleWebSocketEvent(event)
            }
        }
    }

    /**
     * Each item branch writes the remote change to the repository, then decides whether to show a
     * ribbon. The ribbon is skipped when the actor's id matches the current user, or when the item
     * id was marked by a local edit or delete. A mark is removed on its first match, so a later
     * remote change to the same item shows normally.
     */
    internal fun handleWebSocketEvent(event: FamilyEvent) {
        viewModelScope.launch {
            // Resolve current user ID for echo suppression
            val myId = getCurrentUserId()

            when (event) {
                is FamilyEvent.ItemAdded -> {
                    // The item is stored before the echo check, so the user's own additions still
                    // reach the local list.
                    itemRepository.handleRemoteItem(event.item)

                    // Suppress ribbon if this is OUR OWN action (echo) — resolve by ID
                    if (myId != null && event.item.addedBy.id == myId) return@launch

                    val actor = event.item.addedBy
                    val actorName = resolveActorName(actor)
                    val itemText = event.item.text

                    if (itemText.isNotBlank()) {
                        showActivityRibbon(
                            HouseholdActivity(
                                actorName = actorName,
                                actor = actor,
                                text = UiText.StringResource(R.string.activity_added_format, actorName, itemText)
                            )
                        )
                    }
                }
                is FamilyEvent.ItemUpdated -> {
                    // Suppress duplicate ribbon if this update was from a local edit
                    val isLocalEdit = locallyEditedItemIds.remove(event.item.id)

                    // The local-edit mark was removed above, before anything suspends, so only the
                    // first update after an edit counts as an echo.
                    itemRepository.handleRemoteItem(event.item)

                    // Replace the updated item in the visible lists
                    _state.update { s ->
                        s.copy(
                            activeItems = s.activeItems.map {
                                // Items are patched in place; an item is not moved between the
                                // active and done lists here, which waits for the next items
                                // emission.
                                if (it.id == event.item.id) event.item else it
                            },
                            doneItems = s.doneItems.map {
                                if (it.id == event.item.id) event.item else it
                            }
                        )
                    }

                    // Suppress ribbon if this is OUR OWN action (echo) — resolve by ID
                    if (isLocalEdit || (myId != null && event.item.addedBy.id == myId)) return@launch

                    val actor = event.item.addedBy
                    val actorName = resolveActorName(actor)
                    val itemText = event.item.text

                    if (itemText.isNotBlank()) {
                        showActivityRibbon(
                            HouseholdActivity(
                                actorName = actorName,
                                actor = actor,
                                text = UiText.StringResource(R.string.activity_updated_format, actorName, itemText)
                            )
                        )
                    }
                }
                is FamilyEvent.ItemRemoved -> {
                    // Suppress duplicate ribbon if we already showed one locally
                    val wasDeletedLocally = locallyDeletedItemIds.remove(event.itemId)

                    // Capture text BEFORE deleting — try to find it from stored lists
                    val itemText = (lastObservedItems + _state.value.activeItems + _state.value.doneItems)
                        .find { it.id == event.itemId }?.text ?: ""

                    // Removal events carry no actor, so the ribbon has no name. An id found in
                    // none of the lists gives empty text, and then no ribbon is shown.
                    if (!wasDeletedLocally && itemText.isNotBlank()) {
                        showActivityRibbon(
                            HouseholdActivity(
                                actorName = "",
                                actor = null,
                                text = UiText.StringResource(R.string.activity_removed_format, itemText)
                            )
                        )
                    }
                    itemRepository.handleRemoteItemRemoved(event.itemId)
                }
                is FamilyEvent.ItemDoneChanged -> {
                    // When the event has no full item, one is rebuilt from the known copy with the
                    // new done fields. If the id is unknown, an item with empty text is built
                    // instead, using doneBy as addedBy when it is present.
                    val item = event.item ?: run {
                        // Reconstruct minimal item from event fields if not provided
                        val existing = (lastObservedItems + _state.value.activeItems + _state.value.doneItems)
                            .find { it.id == event.itemId }
                        existing?.copy(
                            isDone = event.isDone,
                            doneBy = event.doneBy,
                            doneAt = event.doneAt,
                            updatedAt = event.doneAt ?: existing.updatedAt
                        ) ?: Item(
                            id = event.itemId,
                            familyId = event.familyId,
                            text = "",
                            addedBy = event.doneBy ?: User("u", "", "", "", null, ""),
                            createdAt = event.doneAt ?: "",
                            isDone = event.isDone,
                            doneBy = event.doneBy,
                            doneAt = event.doneAt,
                            updatedAt = event.doneAt ?: ""
                        )
                    }
                    itemRepository.handleRemoteItem(item)

                    // Only show ribbon if marked as done, and it wasn't us — resolve by ID
                    if (!event.isDone) return@launch
                    // The item's doneBy is preferred, then the event's. A null actor passes the
                    // echo check and is named "Someone" by resolveActorName.
                    val actor = item.doneBy ?: event.doneBy
                    if (myId != null && actor?.id == myId) return@launch

                    val actorName = resolveActorName(actor)
                    // The text is blank when the item was built from the event fields above, which
                    // is why the stored lists are searched again.
                    val itemText = item.text.ifBlank {
                        // Fallback: look up the text from stored lists
                        (lastObservedItems + _state.value.activeItems + _state.value.doneItems)
                            .find { it.id == event.itemId }?.text ?: ""
                    }

                    if (itemText.isNotBlank()) {
                        showActivityRibbon(
                            HouseholdActivity(
                                actorName = actorName,
                                actor = actor,
                                text = UiText.StringResource(R.string.activity_checked_off_format, actorName, itemText)
                            )
                        )
                    }
                }
                is FamilyEvent.FamilyUpdated -> {
                    // The pushed family replaces the one in state as a whole; nothing is written
                    // to a repository here.
                    _state.update { it.copy(family = event.family) }
                }
                // This screen shows no member list, so membership changes need no handling here.
                is FamilyEvent.MemberJoined,
                is FamilyEvent.MemberRemoved,
                is FamilyEvent.MemberRoleChanged -> Unit
            }
        }
    }

    // ── Edit ──────────────────────────────────────────────────────────────────────────

    private fun saveEditedItem(itemId: String, newText: String) {
        // The editor closes even when the save is rejected as blank or unchanged. Example:
        // original "milk" and input " milk " trims to "milk", so the method returns without a
        // request.
        val trimmed = newText.trim()
        val original = _state.value.editingItem
        // Always clear the editing state first
        _state.update { it.copy(editingItem = null) }
        if (trimmed.isBlank()) return

        if (original != null && original.id == itemId && original.text == trimmed) return

        // Track locally for WebSocket echo suppression
        locallyEditedItemIds.add(itemId)

        // Optimistic: update text in active list immediately
        val previousText = _state.value.activeItems.firstOrNull { it.id == itemId }?.text
        // Only the active list is updated optimistically. A failure restores only this item's
        // text, so items added or removed while the request ran stay as they are.
        _state.update { s ->
            s.copy(
                activeItems = s.activeItems.map { item ->
                    if (item.id == itemId) item.copy(text = trimmed) else item
                }
            )
        }

        // The edit mark is dropped on error because no echo will follow. On success it stays until
        // the matching ItemUpdated event arrives.
        viewModelScope.launch {
            val result = itemRepository.updateItemText(familyId, itemId, trimmed)
            if (result is Result.Error) {
                // Revert optimistic update
                locallyEditedItemIds.remove(itemId)
                // previousText is null when the item was not in the active list. Then no text is
                // reverted, but the error still shows.
                _state.update {
                    it.copy(
                        activeItems = it.activeItems.map { item ->
                            if (item.id == itemId && previousText != null) item.copy(text = previousText) else item
                        },
                        errorMessage = result.message
                    )
                }
            }
        }
    }

    // ── Items ─────────────────────────────────────────────────────────────────────────

    private fun submitItem() {
        // Blank input returns before the field is cleared, so the typed text stays in place.
        val text = _state.value.inputText.trim()
        if (text.isBlank()) return
        viewModelScope.launch {
            // The field clears before the request, so the user can type the next item at once. A
            // failed add does not put the text back.
            _state.update { it.copy(inputText = "", errorMessage = null) }
            when (val result = itemRepository.addItem(familyId, text)) {
                is Result.Success -> {}
                is Result.Error -> {
                    _state.update { it.copy(errorMessage = result.message) }
                }
                Result.Loading -> Unit
            }
        }
    }

    private fun toggleItemDone(item: Item) {
        viewModelScope.launch {
            // The new value is derived from the Item passed in, not from current state. Nothing
            // changes optimistically; the lists follow when the repository flow emits.
            val result = itemRepository.updateItemDone(familyId, item.id, !item.isDone)
            if (result is Result.Error) {
                _state.update { it.copy(errorMessage = result.message) }
            }
        }
    }

    private fun deleteItem(itemId: String) {
        // The id is marked before the request so that an ItemRemoved echo arriving during it finds
        // the mark; the mark is removed again on error.
        locallyDeletedItemIds.add(itemId)
        viewModelScope.launch {
            val result = itemRepository.deleteItem(familyId, itemId)
            if (result is Result.Error) {
                locallyDeletedItemIds.remove(itemId)
                _state.update { it.copy(errorMessage = result.message) }
            }
        }
    }

    /**
     * Hides the item at once and starts a 4000 ms timer. Within that time undoDeleteItem restores
     * the item; otherwise confirmDeleteItem deletes it. A second request for the same id cancels
     * the earlier timer, so only one delete runs.
     */
    private fun requestDeleteItem(item: Item) {
        _state.update { s ->
            s.copy(
                activeItems = s.activeItems.filter { it.id != item.id },
                pendingDeletedItemIds = s.pendingDeletedItemIds + item.id
            )
        }

        // Schedule actual deletion after 4 seconds
        deletionJobs[item.id]?.cancel()
        deletionJobs[item.id] = viewModelScope.launch {
            delay(4000)
            confirmDeleteItem(item.id)
        }

        // Show snackbar
        viewModelScope.launch {
            // Sent from a coroutine because send suspends when the channel buffer is full.
            _effects.send(FamilyDetailEffect.ShowUndoSnackbar(item))
        }
    }

    private fun undoDeleteItem(itemId: String) {
        deletionJobs[itemId]?.cancel()
        deletionJobs.remove(itemId)

        _state.update { it.copy(pendingDeletedItemIds = it.pendingDeletedItemIds - itemId) }
        // requestDeleteItem removed the item from activeItems directly, so dropping the pending id
        // alone would not bring it back; the lists are rebuilt from lastObservedItems.
        updateItemLists()
    }

    private fun confirmDeleteItem(itemId: String) {
        // When called from requestDeleteItem's timer, this cancels the job that is currently running.
        // Nothing after it suspends, and deleteItem launches its own coroutine, so the delete
        // still goes ahead.
        deletionJobs.remove(itemId)?.cancel()

        // An id that was never pending is still deleted; removing it from the set then changes
        // nothing.
        _state.update { it.copy(pendingDeletedItemIds = it.pendingDeletedItemIds - itemId) }
        deleteItem(itemId)
    }

    private fun clearDoneItems() {
        // Ids are taken from doneItems so that their removal echoes show no ribbon; on error the
        // same set is unmarked.
        val doneIds = _state.value.doneItems.map { it.id }.toSet()
        locallyDeletedItemIds.addAll(doneIds)
        _state.update { it.copy(showClearDoneDialog = false) }
        viewModelScope.launch {
            when (val result = itemRepository.clearDoneItems(familyId)) {
                is Result.Success -> {}
                is Result.Error -> {
                    locallyDeletedItemIds.removeAll(doneIds)
                    _state.update { it.copy(errorMessage = result.message) }
                }
                Result.Loading -> Unit
            }
        }
    }

    // ── Ribbon ────────────────────────────────────────────────────────────────────────

    private fun showActivityRibbon(activity: HouseholdActivity) {
        // Cancelling the old timer, together with the id comparison below, keeps an earlier
        // ribbon's timer from hiding a newer ribbon. A new ribbon replaces the current one
        // immediately.
        ribbonJob?.cancel()
        _state.update { it.copy(activeRibbon = activity) }
        ribbonJob = viewModelScope.launch {
            delay(4000L)
            _state.update { s ->
                if (s.activeRibbon?.id == activity.id) s.copy(activeRibbon = null) else s
            }
        }
    }

    private fun dismissRibbon() {
        ribbonJob?.cancel()
        _state.update { it.copy(activeRibbon = null) }
    }

    // ── Lifecycle ────────────────────────────────────────────────────────────────────

    override fun onCleared() {
        // The pill and ribbon timers are cancelled so that none of them writes state after
        // clearing.
        super.onCleared()
        ribbonJob?.cancel()
        syncPillDelayJob?.cancel()
        syncSuccessDismissJob?.cancel()
        
        // Execute any remaining pending background deletions immediately
        deletionJobs.forEach { (itemId, job) ->
            job.cancel()
            // Undo timers never fire once the ViewModel is cleared, so each pending delete is
            // issued from a new IO-dispatcher scope that is not tied to this ViewModel.
            CoroutineScope(Dispatchers.IO).launch {
                itemRepository.deleteItem(familyId, itemId)
            }
        }
        deletionJobs.clear()
    }

    // ── Navigation helpers ────────────────────────────────────────────────────────────

    private fun emitNavigateToFamilyInfo() {
        viewModelScope.launch {
            // The effect carries familyId so the receiver knows which family's info to open.
            _effects.send(FamilyDetailEffect.NavigateToFamilyInfo(familyId))
        }
    }

    private fun emitNavigateBack() {
        viewModelScope.launch {
            _effects.send(FamilyDetailEffect.NavigateBack)
        }
    }
}
