/*
 * Holds one composable lambda that renders ProfileScreen with a fixed ProfileState built from a
 * sample User and two empty callbacks.
 */
package com.zallevan.fridgenotes.feature.profile

import androidx.compose.runtime.Composable
import com.zallevan.fridgenotes.domain.model.User

/**
 * Since this is an object, the lambda is created once and every caller shares it.
 */
internal object ComposableSingletonsProfileScreenKt {

    // Profile screen filled with sample data and no-op callbacks
    val profileScreenPreview: @Composable () -> Unit = {
        ProfileScreen(
            ProfileState(
                User("u1", "+1 555 010 0199", "Jordan Sample", "Jo", createdAt = "2026-01-01"),
                "Jordan Sample"
            ),
            {},
            {}
        )
    }
}
