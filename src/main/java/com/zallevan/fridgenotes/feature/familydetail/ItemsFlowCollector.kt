/*
 * Forwards each emitted item list to the view model. It stores the list as lastObservedItems
 * first, then passes it to updateItemLists.
 */
package com.zallevan.fridgenotes.feature.familydetail

import com.zallevan.fridgenotes.domain.model.Item

import kotlinx.coroutines.flow.FlowCollector

private class ItemsFlowCollector(private val viewModel: FamilyDetailViewModel) : FlowCollector<List<Item>> {
    override suspend fun emit(value: List<Item>) {
        viewModel.lastObservedItems = value
        viewModel.updateItemLists(value)
    }
}
