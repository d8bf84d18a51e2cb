/*
 * Renders one family of a lazy list as a hero card. Each value the card needs is read from a
 * per-family map in the list state, keyed by family id: the subtitle, unread flag, preview items,
 * open item count and member names. Placement changes are animated through the given item scope.
 */
package com.zallevan.fridgenotes.feature.familylist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.zallevan.fridgenotes.R
import com.zallevan.fridgenotes.domain.model.Family

internal class FamilyListHeroItem(
    private val items: List<Family>,
    private val state: FamilyListState,
    private val onIntent: (FamilyListIntent) -> Unit
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val family = items[index]

        // Subtitle fallback: shared members, personal fridge, member names, then description
        val subtitle = when {
            // With display names [Ann, Bo], the members string is "Ann, Bo", and it is placed into
            // the shared-with text.
            state.familyMemberDisplayNames[family.id]?.isNotEmpty() == true -> {
                val members = state.familyMemberDisplayNames[family.id]!!.joinToString(", ")
                stringResource(R.string.family_list_shared_with, members)
            }
            // A list that is present but empty shows the personal-fridge text, while a missing
            // entry falls through to the next case.
            state.familyMemberDisplayNames[family.id]?.isEmpty() == true -> {
                stringResource(R.string.family_list_personal_fridge)
            }
            !state.familyMemberNames[family.id].isNullOrBlank() -> {
                state.familyMemberNames[family.id]
            }
            !family.description.isNullOrBlank() -> {
                family.description
            }
            else -> null
        }

        val isUnread = family.id in state.unreadFamilyIds
        val previewItems = state.familyPreviewItems[family.id] ?: emptyList()
        // A stored total wins. Without it the preview list size is used, and 0 if neither exists;
        // for example, no total and 3 previews gives 3.
        val openItemCount = state.familyTotalCounts[family.id] ?: state.familyPreviewItems[family.id]?.size ?: 0
        val memberNames = state.familyMembers[family.id] ?: emptyList()
        // Remembered on onIntent and family, so recomposition reuses the same handler until either
        // changes.
        val onClick = remember(onIntent, family) {
            HeroFamilyClickAction(onIntent, family)
        }

        HeroFridgeCard(
            family = family,
            isUnread = isUnread,
            previewItems = previewItems,
            openItemCount = openItemCount,
            subtitle = subtitle,
            memberNames = memberNames,
            onClick = onClick,
            modifier = with(scope) { Modifier.animateItem() }
        )
    }
}
