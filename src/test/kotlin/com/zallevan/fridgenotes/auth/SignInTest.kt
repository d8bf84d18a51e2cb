/*
 * Exercises sign-in from a cleared app that has already seen the intro. It covers phone entry, the
 * six-digit code, error messages, resend, changing the number and SMS auto-fill. Here
 * StubServerRule is not a JUnit rule: start builds its server with otpResendWindowMillis = 0 and
 * stop shuts it down, so every test gets a fresh server. Codes are read back from the server under
 * the phone's +98 form. Each test ends by waiting for the screen that sign-in should lead to.
 */
package com.zallevan.fridgenotes.auth

import android.content.Intent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.zallevan.fridgenotes.R
import com.zallevan.fridgenotes.StubServerRule
import com.zallevan.fridgenotes.core.settings.AppSettingsImpl
import com.zallevan.fridgenotes.start.appContext
import com.zallevan.fridgenotes.start.clearStores
import com.zallevan.fridgenotes.start.click
import com.zallevan.fridgenotes.start.launchApp
import com.zallevan.fridgenotes.start.requestCode
import com.zallevan.fridgenotes.start.text
import com.zallevan.fridgenotes.start.typeCode
import com.zallevan.fridgenotes.start.waitForText
import com.zallevan.fridgenotes.stubs.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment

/** Issue 5's sign-in jobs, from the app's start on the sign-in screen (intro already seen). */
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    @get:Rule val compose = createEmptyComposeRule()

    // The stand-in with no resend window, so a phone may get a second code at once (resend, a known user).
    private val stub = StubServerRule()

    @Before fun start() {
        // The intro flag is written after clearStores, so the clearing cannot undo it.
        clearStores()
        runBlocking { AppSettingsImpl(appContext()).setHasSeenIntroOnboarding(true) }
        // The server is assigned only here, so stub.server must not be read before this method has
        // run.
        stub.server = StubServer(System.getProperty("fridgenotes.stubPort").toInt(), otpResendWindowMillis = 0).start()
    }

    @After fun stop() = stub.server.stop()

    @Test
    fun newUserSignsInWithTheTextedCodeAndLandsOnOnboarding() = launchApp().use {
        // Spaces in the typed number are accepted: the code is still stored under +989121234567,
        // as for the unspaced form.
        compose.requestCode("0912 123 4567")
        compose.typeCode(stub.server.lastOtp(PHONE)!!)
        compose.waitForText(text(R.string.onboarding_title))
    }

    @Test
    fun personWithANameLandsOnTheFridgeList() {
        // Giving this phone a name on the server first is what routes the later sign-in past
        // onboarding to the fridge list.
        stub.signIn(PHONE, "Sara")
        launchApp().use {
            compose.requestCode("09121234567")
            compose.typeCode(stub.server.lastOtp(PHONE)!!)
            compose.waitForText(text(R.string.family_list_title))
        }
    }

    @Test
    fun badNumberBlankCodeAndWrongCodeEachShowTheirMessageAndStay() {
        launchApp().use {
            // Seven digits is too short, so the invalid-number message shows and the sign-in title
            // stays.
            compose.onNode(hasSetTextAction()).performTextInput("0912123")
            compose.click(text(R.string.auth_continue))
            compose.waitForText(text(R.string.auth_phone_invalid_error))
            compose.onNodeWithText(text(R.string.auth_sign_in_title)).assertExists()

            // Appended to the field's 0912123, this makes 09121234567, a valid number.
            compose.onNode(hasSetTextAction()).performTextInput("4567")
            compose.click(text(R.string.auth_continue))
            compose.waitForText(text(R.string.auth_verify_title))
            // Pressing verify with an empty code field gives the blank-code message.
            compose.click(text(R.string.auth_verify_button))
            compose.waitForText("Please enter the verification code")

            // This is one more than the sent code, wrapped by % 1_000_000 and padded to six
            // digits. For example, 000123 becomes 000124 and 999999 becomes 000000, so it always
            // differs from the real code.
            val wrong = "%06d".format((stub.server.lastOtp(PHONE)!!.toInt() + 1) % 1_000_000)
            compose.typeCode(wrong)
            compose.waitForText("Invalid or expired OTP code")
            compose.onNodeWithText(text(R.string.auth_verify_title)).assertExists()
        }
    }

    @Test
    fun resendSendsANewCodeAndChangeNumberSignsInWithAnother() = launchApp().use {
        compose.requestCode("09121234567")
        val first = stub.server.lastOtp(PHONE)
        compose.click(text(R.string.auth_resend_code))
        // Polls for up to 10 seconds until the latest code for the phone differs from the first;
        // only the zero resend window allows a second code this soon.
        compose.waitUntil(10_000) { stub.server.lastOtp(PHONE) != first }

        compose.click(text(R.string.auth_change_phone))
        compose.waitForText(text(R.string.auth_sign_in_title))
        // Clears the old number, because text input appends to what the field already holds (as
        // the 0912123 + 4567 case above shows).
        compose.onNode(hasSetTextAction()).performTextClearance()
        compose.requestCode("09351112233")
        // The new phone's code is looked up under its own +98 form.
        compose.typeCode(stub.server.lastOtp("+989351112233")!!)
        compose.waitForText(text(R.string.onboarding_title))
    }

    @Test
    fun theSmsFillsInTheCodeAndSignsIn() = launchApp().use {
        compose.requestCode("09121234567")
        // Play services delivers the SMS holding the app's hash as this broadcast, sent with its permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(SmsRetriever.SEND_PERMISSION)
        // No code is typed in this test: reaching onboarding shows that the app took the code from
        // this message's text.
        appContext().sendBroadcast(
            Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> FridgeNotes code: ${stub.server.lastOtp(PHONE)}\nFA+9qCX9VSu"),
        )
        compose.waitForText(text(R.string.onboarding_title))
    }

    private companion object {
        /**
         * The +98 form of the 09121234567 number typed in most tests, used as the server's key for
         * its codes.
         */
        const val PHONE = "+989121234567"
    }
}
