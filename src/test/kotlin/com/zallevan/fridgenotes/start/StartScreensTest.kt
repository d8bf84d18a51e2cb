package com.zallevan.fridgenotes.start

import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.test.platform.app.InstrumentationRegistry
import com.zallevan.fridgenotes.R
import com.zallevan.fridgenotes.StubServerRule
import com.zallevan.fridgenotes.core.session.SessionManagerImpl
import com.zallevan.fridgenotes.core.settings.AppSettingsImpl
import com.zallevan.fridgenotes.storeSignedIn
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Issue 4's start jobs: the first screen, splash → intro → sign-in, and a revoked session. */
@RunWith(RobolectricTestRunner::class)
class StartScreensTest {
    @get:Rule val stub = StubServerRule()
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * A phone's touch screen (the stand-in rule has cleared the stores for a first run): Robolectric's window starts in
     * keyboard mode, where the intro's Skip holds focus and, when it leaves on the last page, focus falls into the pager
     * and scrolls it back.
     */
    @Before fun onATouchScreen() = InstrumentationRegistry.getInstrumentation().setInTouchMode(true)

    private fun introSeen() = runBlocking { AppSettingsImpl(appContext()).hasSeenIntroOnboardingFlow.first() }

    @Test
    fun firstRunOpensTheSplash() {
        launchApp().use {
            compose.waitForText(text(R.string.splash_tap_to_skip))
            compose.onNodeWithText(text(R.string.app_name)).assertExists()
        }
    }

    @Test
    fun seenIntroOpensSignIn() {
        runBlocking { AppSettingsImpl(appContext()).setHasSeenIntroOnboarding(true) }
        launchApp().use { compose.waitForText(text(R.string.auth_sign_in_title)) }
    }

    @Test
    fun storedTokenOpensTheFridgeList() {
        storeSignedIn(stub.signIn("+989121234567", "Sara"))
        launchApp().use { compose.waitForText(text(R.string.family_list_title)) }
    }

    @Test
    fun tapSkipsTheSplashAndTheIntroRunsByNextAndStart() = launchApp().use {
        compose.waitForText(text(R.string.splash_tap_to_skip))
        compose.click(text(R.string.splash_tap_to_skip))
        compose.waitForText(text(R.string.intro_slide1_title))
        compose.click(text(R.string.intro_cta_next))
        compose.waitForText(text(R.string.intro_slide2_title))
        compose.click(text(R.string.intro_cta_next))
        compose.waitForText(text(R.string.intro_cta_start))
        assertFalse(introSeen())
        compose.click(text(R.string.intro_cta_start))
        compose.waitForText(text(R.string.auth_sign_in_title))
        assertTrue(introSeen())
    }

    @Test
    fun aSwipeDuringNextsScrollLeavesTheIntroWorking() = launchApp().use {
        compose.waitForText(text(R.string.splash_tap_to_skip))
        compose.click(text(R.string.splash_tap_to_skip))
        compose.waitForText(text(R.string.intro_slide1_title))
        compose.mainClock.autoAdvance = false
        compose.click(text(R.string.intro_cta_next))
        // Next's scroll takes 380 ms; a swipe in the middle interrupts it.
        compose.mainClock.advanceTimeBy(100)
        compose.onNode(hasScrollToIndexAction()).performTouchInput { swipeLeft() }
        compose.mainClock.autoAdvance = true
        compose.click(text(R.string.intro_secondary_login))
        compose.waitForText(text(R.string.auth_sign_in_title))
    }

    @Test
    fun splashMovesOnByItselfAndIntroSkipOpensSignIn() = launchApp().use {
        compose.waitForText(text(R.string.splash_tap_to_skip))
        // The splash's own timer (7.2 s) moves on without a tap.
        compose.mainClock.advanceTimeBy(7_500)
        compose.waitForText(text(R.string.intro_slide1_title))
        compose.click(text(R.string.intro_skip))
        compose.waitForText(text(R.string.auth_sign_in_title))
        assertTrue(introSeen())
    }

    @Test
    fun revokedTokenBringsSignInAndTheToast() {
        // A token the stand-in does not know: users/me and families answer 401.
        storeSignedIn("revoked-token")
        launchApp().use {
            compose.waitForText(text(R.string.auth_sign_in_title))
            assertEquals(text(R.string.session_expired), ShadowToast.getTextOfLatestToast())
            assertNull(runBlocking { SessionManagerImpl(appContext()).tokenFlow.first() })
        }
    }
}
