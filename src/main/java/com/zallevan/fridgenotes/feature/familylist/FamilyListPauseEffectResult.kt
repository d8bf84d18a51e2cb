/*
 * Supplies the result that a resume-pause lifecycle effect must return. Its pause-or-dispose step
 * does no work.
 */
package com.zallevan.fridgenotes.feature.familylist

import androidx.lifecycle.compose.LifecyclePauseOrDisposeEffectResult
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope

internal class FamilyListPauseEffectResult(
    private val scope: LifecycleResumePauseEffectScope
) : LifecyclePauseOrDisposeEffectResult {

    override fun runPauseOrOnDisposeEffect() {
        // Nothing to release on pause or dispose
    }

}
