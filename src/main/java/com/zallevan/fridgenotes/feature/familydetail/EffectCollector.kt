/*
 * Turns each FamilyDetailEffect collected from a flow into a UI action: a navigation callback, a
 * short toast, or an undo snackbar. For the undo case, the message is built first and the snackbar
 * is then shown in a coroutine launched on the given scope, so emit returns without waiting for
 * the user. The user's choice goes back to the view model as exactly one intent: undo or confirm
 * the deletion.
 */
package com.zallevan.fridgenotes.feature.familydetail

import android.content.Context
import android.widget.Toast

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult

import com.zallevan.fridgenotes.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class EffectCollector(
    private val onNavigateBack: () -> Unit,
    private val onNavigateToFamilyInfo: (String) -> Unit,
    private val context: Context,
    private val scope: CoroutineScope,
    private val snackbarHostState: SnackbarHostState,
    private val viewModel: FamilyDetailViewModel,
) : FlowCollector<FamilyDetailEffect> {

    override suspend fun emit(effect: FamilyDetailEffect) {
        when (effect) {
            FamilyDetailEffect.NavigateBack -> onNavigateBack()
            is FamilyDetailEffect.NavigateToFamilyInfo -> onNavigateToFamilyInfo(effect.familyId)
            is FamilyDetailEffect.ShowToast -> {
                Toast.makeText(context, effect.message, Toast.LENGTH_SHORT).show()
            }
            is FamilyDetailEffect.ShowUndoSnackbar -> {
                // Shorten long item text so the snackbar message stays on one line
                val itemText = effect.item.text.trim().let { itemText ->
                    if (itemText.length > 25) itemText.take(24) + "…" else itemText
                }
                // A 30-character text keeps its first 24 characters plus "…" (25 in all); text
                // that trims to empty gets the generic message.
                val message = if (itemText.isNotBlank()) {
                    context.getString(R.string.item_removed_format, itemText)
                } else {
                    context.getString(R.string.item_removed)
                }
                val undoLabel = context.getString(R.string.undo)

                scope.launch {
                    // Dismissing the snackbar already on screen lets the new one appear at once
                    // instead of waiting behind it.
                    snackbarHostState.currentSnackbarData?.dismiss()

                    val result = snackbarHostState.showSnackbar(
                        message = message,
                        actionLabel = undoLabel,
                        duration = SnackbarDuration.Short,
                    )

                    // Every other result, including a timeout or a dismissal caused by a newer
                    // deletion, confirms the delete.
                    if (result == SnackbarResult.ActionPerformed) {
                        viewModel.onIntent(FamilyDetailIntent.UndoDeleteItem(effect.item.id))
                    } else {
                        viewModel.onIntent(FamilyDetailIntent.ConfirmDeleteItem(effect.item.id))
                    }
                }
            }
        }
    }
}
