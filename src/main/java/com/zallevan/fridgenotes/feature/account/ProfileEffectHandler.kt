/*
 * Turns each profile effect into an action: the two navigation effects call the caller's
 * callbacks, and a toast effect resolves its message against the given context and shows it
 * briefly.
 */
package com.zallevan.fridgenotes.feature.account

import android.content.Context
import android.widget.Toast
import com.zallevan.fridgenotes.feature.profile.ProfileEffect

fun handleProfileEffect(
    effect: ProfileEffect,
    onNavigateBack: () -> Unit,
    onNavigateToAuth: () -> Unit,
    context: Context
) {
    when (effect) {
        ProfileEffect.NavigateToAuth -> onNavigateToAuth()
        ProfileEffect.NavigateBack -> onNavigateBack()
        // The settings navigation effect is accepted but triggers nothing here.
        ProfileEffect.NavigateToSettings -> {}
        is ProfileEffect.ShowToast -> Toast.makeText(context, effect.message.asString(context), Toast.LENGTH_SHORT).show()
    }
}
