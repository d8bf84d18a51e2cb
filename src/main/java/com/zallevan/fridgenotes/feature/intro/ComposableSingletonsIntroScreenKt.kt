/*
 * Holds three composable lambdas that each render IntroScreen with a fixed IntroState and no-op
 * callbacks, so the screen can be shown in a chosen state without any real handling behind it. Two
 * samples show page 0, one with the interactive item checked and the stamp shown and one with both
 * off. The third shows page 1 with every other field at its default. Each lambda is built once,
 * when the object is first used, and then shared.
 */
package com.zallevan.fridgenotes.feature.intro

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/** Shared composable lambdas that render [IntroScreen] with sample states. */
@Suppress("UNCHECKED_CAST")
object ComposableSingletonsIntroScreenKt {

    /**
     * The result is cast to Function2<Composer, Int, Unit> without a check, which is why the
     * object suppresses UNCHECKED_CAST.
     */
    internal val firstPageCheckedSample: Function2<Composer, Int, Unit> = composableLambdaInstance(
        795527932,
        false,
        @Composable {
            IntroScreen(
                state  = IntroState(currentPage = 0, isInteractiveItemChecked = true, isStampVisible = true),
                onIntent = {},
                onNavigateToAuth = {},
            )
        },
    ) as Function2<Composer, Int, Unit>

    internal val firstPageUncheckedSample: Function2<Composer, Int, Unit> = composableLambdaInstance(
        835660432,
        false,
        @Composable {
            IntroScreen(
                state  = IntroState(currentPage = 0, isInteractiveItemChecked = false, isStampVisible = false),
                onIntent = {},
                onNavigateToAuth = {},
            )
        },
    ) as Function2<Composer, Int, Unit>

    /**
     * Only currentPage is set, so slideTwoCheckedItems keeps its default of setOf(2) and this page
     * opens with index 2 already checked.
     */
    internal val secondPageSample: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -660589115,
        false,
        @Composable {
            IntroScreen(
                state  = IntroState(currentPage = 1),
                onIntent = {},
                onNavigateToAuth = {},
            )
        },
    ) as Function2<Composer, Int, Unit>
}
