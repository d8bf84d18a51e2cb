/*
 * Drives onboarding end to end under Robolectric against the server that StubServerRule runs. Each
 * test marks the intro as seen, launches the app, and signs in with the code the server recorded,
 * which lands on the onboarding screen. From there it enters a name, then optionally a colour and
 * a preset avatar. It then checks either the server's users/me record or the error message that
 * keeps the screen in place. The compose rule is empty because launchApp starts the activity
 * itself.
 */
package com.zallevan.fridgenotes.auth

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.zallevan.fridgenotes.R
import com.zallevan.fridgenotes.StubServerRule
import com.zallevan.fridgenotes.core.session.SessionManagerImpl
import com.zallevan.fridgenotes.core.settings.AppSettingsImpl
import com.zallevan.fridgenotes.core.ui.PresetCatalog
import com.zallevan.fridgenotes.start.appContext
import com.zallevan.fridgenotes.start.launchApp
import com.zallevan.fridgenotes.start.requestCode
import com.zallevan.fridgenotes.start.text
import com.zallevan.fridgenotes.start.typeCode
import com.zallevan.fridgenotes.start.waitForText
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Issue 5's onboarding: a new person signs in, names themselves, picks a colour and a picture or skips it. */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    @get:Rule val stub = StubServerRule()
    @get:Rule val compose = createEmptyComposeRule()

    @Before fun signedOutAfterTheIntro() {
        // The flag is stored before launch so the app starts past the intro, on the screen where
        // requestCode expects the phone field.
        runBlocking { AppSettingsImpl(appContext()).setHasSeenIntroOnboarding(true) }
    }

    private fun signInAsNewPerson() {
        // The local number 09121234567 is looked up below in its +98 form, +989121234567, the key
        // the server records its codes under.
        compose.requestCode("09121234567")
        // The !! fails the test here if the server recorded no code for that phone.
        compose.typeCode(stub.server.lastOtp("+989121234567")!!)
        compose.waitForText(text(R.string.onboarding_title))
    }

    /** The screen scrolls; a click lands only on what is in view. */
    private fun tap(label: String) = compose.onNodeWithText(label).performScrollTo().performClick()

    /** users/me as the stand-in holds it, asked with the token the app stored. */
    private fun me(): String = stub.call("GET", "users/me", runBlocking { SessionManagerImpl(appContext()).tokenFlow.first() })

    @Test
    fun nameColourAndPresetAvatarReachTheServerAndTheListOpens() = launchApp().use {
        signInAsNewPerson()
        // onNode requires exactly one match, so the name field must be the screen's only text
        // input.
        compose.onNode(hasSetTextAction()).performTextInput("Sara")
        // The swatches carry no label: they are the picker's clickables in palette order (sage, yolk, berry…).
        val unlabelled = SemanticsMatcher("unlabelled") {
            // A node counts as a swatch when it has a click action but neither text nor a content
            // description.
            SemanticsProperties.Text !in it.config && SemanticsProperties.ContentDescription !in it.config
        }
        // Index 2 is the third swatch, which the assertion below expects to be stored as berry.
        compose.onAllNodes(hasClickAction() and unlabelled)[2].performScrollTo().performClick()
        tap(text(R.string.onboarding_continue))
        compose.waitForText(text(R.string.onboarding_photo_title))
        // The second preset: its labelEn finds its tile, and its canonicalUrl is the value the
        // server must end up holding.
        val avatar = PresetCatalog.avatars[1]
        compose.onNodeWithContentDescription(avatar.labelEn).performScrollTo().performClick()
        tap(text(R.string.onboarding_photo_save_continue))
        compose.waitForText(text(R.string.family_list_title))

        // Read only once the family list shows, the point at which the test takes both saves to be
        // done.
        val me = me()
        // The message argument is the whole JSON, so a failure prints what the server holds.
        assertTrue(me, "\"name\":\"Sara\"" in me && "\"color\":\"berry\"" in me)
        assertTrue(me, "\"profilePictureUrl\":\"${avatar.canonicalUrl}\"" in me)
    }

    @Test
    fun skippingThePictureSavesTheNameAndOpensTheList() = launchApp().use {
        signInAsNewPerson()
        compose.onNode(hasSetTextAction()).performTextInput("Reza")
        tap(text(R.string.onboarding_continue))
        compose.waitForText(text(R.string.onboarding_photo_title))
        tap(text(R.string.onboarding_photo_skip))
        compose.waitForText(text(R.string.family_list_title))

        val me = me()
        // The raw JSON must show profilePictureUrl as null, not as an empty string or a URL.
        assertTrue(me, "\"name\":\"Reza\"" in me && "\"profilePictureUrl\":null" in me)
    }

    @Test
    fun blankNameShowsItsMessageAndStays() {
        launchApp().use {
            signInAsNewPerson()
            // Only spaces, which the app must treat as a blank name and not save.
            compose.onNode(hasSetTextAction()).performTextInput("   ")
            tap(text(R.string.onboarding_continue))
            // Matched as a literal English string, so this check depends on the test running in
            // English.
            compose.waitForText("Please enter your name")
            compose.onNodeWithText(text(R.string.onboarding_title)).assertExists()
        }
    }
}
