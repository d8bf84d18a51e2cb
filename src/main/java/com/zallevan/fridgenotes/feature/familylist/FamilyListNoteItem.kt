/*
 * Renders one family of a lazy list as a note card. The unread flag, summary and member names are
 * read from the list state's per-family maps by family id. Placement changes are animated through
 * the item scope.
 */
package com.zallevan.fridgenotes.feature.familylist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.zallevan.fridgenotes.domain.model.Family

internal class FamilyListNoteItem(
    private val items: List<Family>,
    private val state: FamilyListState,
    private val onIntent: (FamilyListIntent) -> Unit
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val family = items[index]
        val isUnread = family.id in state.unreadFamilyIds
        // Null when the summaries map has no entry for this id.
        val summary = state.familySummaries[family.id]
        val memberNames = state.familyMembers[family.id] ?: emptyList()
        // Kept across recompositions until onIntent or the family changes.
        val onClick = remember(onIntent, family) {
            NoteFamilyClickAction(onIntent, family)
        }

        FridgeNoteCard(
            family = family,
            isUnread = isUnread,
            summary = summary,
            memberNames = memberNames,
            onClick = onClick,
            modifier = with(scope) { Modifier.animateItem() }
        )
    }

}
