package com.zallevan.fridgenotes.feature.familydetail

import com.zallevan.fridgenotes.domain.model.Item

/**
 * Each user action or screen event the family detail screen handles. Data objects carry no
 * payload, and data classes carry only what handling needs.
 */
sealed interface FamilyDetailIntent {
    /** Requests loading of the screen data. */
    data object LoadData : FamilyDetailIntent

    /** User edits the new-item text field. */
    data class InputTextChanged(val text: String) : FamilyDetailIntent

    /** User submits the input field to add a new item. */
    data object SubmitItem : FamilyDetailIntent

    /** User toggles the done state of an item. */
    data class ToggleItemDone(val item: Item) : FamilyDetailIntent

    /** Requests deletion of [item]. */
    data class RequestDeleteItem(val item: Item) : FamilyDetailIntent

    /** Confirms the deletion of [itemId]. */
    data class ConfirmDeleteItem(val itemId: String) : FamilyDetailIntent

    /** Reverts a requested deletion of [itemId]. */
    data class UndoDeleteItem(val itemId: String) : FamilyDetailIntent

    /** Deletes [itemId]. */
    data class DeleteItem(val itemId: String) : FamilyDetailIntent

    /**
     * Clearing done items goes through a dialog, which is then confirmed or dismissed.
     */
    data object ShowClearDoneDialog : FamilyDetailIntent
    data object ConfirmClearDone : FamilyDetailIntent
    data object DismissClearDoneDialog : FamilyDetailIntent

    data object BackClicked : FamilyDetailIntent
    data object FamilyInfoClicked : FamilyDetailIntent

    data object ToggleDoneExpanded : FamilyDetailIntent

    data class StartEditingItem(val item: Item) : FamilyDetailIntent
    /**
     * Carries the id and new text instead of an Item, so the saved text comes from this intent
     * rather than from the item given to StartEditingItem.
     */
    data class SaveEditedItem(val itemId: String, val newText: String) : FamilyDetailIntent
    data object DismissEditItem : FamilyDetailIntent

    data object DismissError : FamilyDetailIntent
    data object DismissRibbon : FamilyDetailIntent

    data object ManualSyncTriggered : FamilyDetailIntent
}
