package com.zallevan.fridgenotes.feature.onboarding

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

private suspend fun showPhotoBurstAfterDelay(showPhotoBurst: MutableState<Boolean>) {
    // Waits 40 ms; cancellation during the wait leaves the flag false.
    delay(40L)
    showPhotoBurst.value = true
}
