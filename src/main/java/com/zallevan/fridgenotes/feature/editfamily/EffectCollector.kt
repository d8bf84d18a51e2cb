/*
 * Consumes edit-screen effects, calling the navigation callback or showing a short toast resolved
 * with the context.
 */
package com.zallevan.fridgenotes.feature.editfamily

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.flow.FlowCollector

internal class EffectCollector(
    private val onNavigateBack: () -> Unit,
    private val context: Context,
) : FlowCollector<EditFamilyEffect> {

    /**
     * The when is exhaustive over the sealed type, so adding an effect forces a branch here.
     */
    override suspend fun emit(value: EditFamilyEffect) = when (value) {
        is EditFamilyEffect.NavigateBack -> onNavigateBack()
        is EditFamilyEffect.ShowToast -> Toast.makeText(context, value.message.asString(context), Toast.LENGTH_SHORT).show()
    }
}
