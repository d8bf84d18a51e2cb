package com.zallevan.fridgenotes.start

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import com.zallevan.fridgenotes.R
import com.zallevan.fridgenotes.StubServerRule
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DebugSwipeTest {
    @get:Rule val stub = StubServerRule()
    @get:Rule val compose = createEmptyComposeRule()
    @Before fun firstRun() = clearStores()

    private fun dump(tag: String) {
        val texts = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
            .fetchSemanticsNodes().map { n -> n.config[SemanticsProperties.Text].joinToString() }
        val pager = compose.onAllNodes(hasScrollToIndexAction()).fetchSemanticsNodes().map { it.config[SemanticsProperties.HorizontalScrollAxisRange].value() }
        println("DUMP $tag: pager=$pager " + texts.filter { "Next" in it || "start" in it || "Share" in it || "Welcome" in it || "All set" in it })
    }

    @Test
    fun a_advance() {
        launchApp().use {
            compose.waitForText(text(R.string.splash_tap_to_skip))
            compose.click(text(R.string.splash_tap_to_skip))
            compose.waitForText(text(R.string.intro_slide1_title))
            compose.onNode(hasScrollToIndexAction()).performTouchInput { swipeLeft() }
            compose.mainClock.advanceTimeBy(1_000)
            dump("A after advance")
            compose.click(text(R.string.intro_cta_next))
            dump("A right after next")
            compose.mainClock.advanceTimeBy(1000); dump("A +1000")
        }
    }

    @Test
    fun b_idle() {
        launchApp().use {
            compose.waitForText(text(R.string.splash_tap_to_skip))
            compose.click(text(R.string.splash_tap_to_skip))
            compose.waitForText(text(R.string.intro_slide1_title))
            compose.onNode(hasScrollToIndexAction()).performTouchInput { swipeLeft() }
            compose.waitForIdle()
            compose.click(text(R.string.intro_cta_next))
            dump("B right after next")
            compose.mainClock.advanceTimeBy(1000); dump("B +1000")
        }
    }
}
