/*
 * Copies each non-null family emitted by the observed flow into the view model's state. A null
 * emission leaves the previously shown family in place.
 */
package com.zallevan.fridgenotes.feature.familydetail

import com.zallevan.fridgenotes.domain.model.Family

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

private class FamilyFlowCollector(private val viewModel: FamilyDetailViewModel) : FlowCollector<Family?> {
    override suspend fun emit(value: Family?) {
        if (value != null) {
            viewModel._state.update { it.copy(family = value) }
        }
    }
}
