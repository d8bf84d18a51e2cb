/*
 * Passes every emitted FamilyEvent to the view model's handleWebSocketEvent, one at a time in
 * emission order.
 */
package com.zallevan.fridgenotes.feature.familydetail

import com.zallevan.fridgenotes.domain.model.FamilyEvent

import kotlinx.coroutines.flow.FlowCollector

private class WebSocketFlowCollector(private val viewModel: FamilyDetailViewModel) : FlowCollector<FamilyEvent> {
    override suspend fun emit(event: FamilyEvent) {
        viewModel.handleWebSocketEvent(event)
    }
}
