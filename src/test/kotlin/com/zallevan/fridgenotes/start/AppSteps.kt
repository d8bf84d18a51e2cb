package com.zallevan.fridgenotes.start

import android.content.Context
import androidx.annotation.StringRes
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.zallevan.fridgenotes.MainActivity
import com.zallevan.fridgenotes.R
import com.zallevan.fridgenotes.core.session.SessionManagerImpl
import com.zallevan.fridgenotes.core.settings.AppSettingsImpl
import kotlinx.coroutines.runBlocking

/** Steps the start, sign-in and onboarding tests share: launching as Android does, finding text. */

fun appContext(): Context = ApplicationProvider.getApplicationContext()

fun text(@StringRes id: Int, vararg args: Any): String = appContext().getString(id, *args)

/** FridgeNotesApp, then the manifest's launcher activity, as a tap on the app's icon starts them. */
fun launchApp(): ActivityScenario<MainActivity> =
    ActivityScenario.launch(appContext().packageManager.getLaunchIntentForPackage(appContext().packageName)!!)

/**
 * The app's stores are process-wide DataStore singletons that outlive a test's application, so each test
 * starts from a first run: no token, intro unseen.
 */
fun clearStores() = runBlocking {
    SessionManagerImpl(appContext()).clearSession()
    AppSettingsImpl(appContext()).setHasSeenIntroOnboarding(false)
}

/** Waits for [text] on screen; the stand-in answers on real threads, so this waits in real time. */
fun ComposeTestRule.waitForText(text: String, timeoutMillis: Long = 10_000) =
    waitUntil(timeoutMillis) { onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

/** Taps [text] and lets what the tap starts (a page's scroll, a navigation) settle before the next step. */
fun ComposeTestRule.click(text: String): SemanticsNodeInteraction = onNodeWithText(text).performClick().also { waitForIdle() }

/**
 * Waits for the sign-in screen (the app picks its first screen once its stores are read), types [phone] (as a person
 * types it), asks for a code and waits for the code step.
 */
fun ComposeTestRule.requestCode(phone: String) {
    waitForText(text(R.string.auth_sign_in_title))
    onNode(hasSetTextAction()).performTextInput(phone)
    click(text(R.string.auth_continue))
    waitForText(text(R.string.auth_verify_title))
}

/** Types a code into the code step; a full code verifies at once. */
fun ComposeTestRule.typeCode(code: String) = onNode(hasSetTextAction()).performTextInput(code)
