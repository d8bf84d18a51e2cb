/*
 * Packages an item and an intent sink as a no-argument callback that sends ToggleItemDone for that
 * item.
 */
package com.zallevan.fridgenotes.feature.familydetail

import com.zallevan.fridgenotes.domain.model.Item

internal class ToggleItemAction(
    private val onIntent: (FamilyDetailIntent) -> Unit,
    private val item: Item,
) : () -> Unit {
    override fun invoke() = onIntent(FamilyDetailIntent.ToggleItemDone(item))
}
