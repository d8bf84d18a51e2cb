/*
 * Tests the account hub against the StubServerRule server: profile name and magnet colour, preset
 * and uploaded avatars, the notifications switch and push tokens, theme, language and sign-out.
 * setUp signs one user in, gives them a colour and a fridge, resets the process-wide settings and
 * stores the token. Each test then calls openHub, which launches the app through its launcher
 * intent. The scenario is kept in a field so helpers can screenshot the window or answer activity
 * results, and tearDown closes it. Results are read from the server over HTTP, from the settings
 * DataStore, from the local SQLite database or from pixels of the drawn window, mostly through
 * waitFor.
 */
package com.zallevan.fridgenotes.feature.account

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.zallevan.fridgenotes.FridgeNotesApp
import com.zallevan.fridgenotes.MainActivity
import com.zallevan.fridgenotes.R
import com.zallevan.fridgenotes.StubServerRule
import com.zallevan.fridgenotes.storeSignedIn
import com.zallevan.fridgenotes.core.push.FridgeNotesMessagingService
import com.zallevan.fridgenotes.core.session.SessionManagerImpl
import com.zallevan.fridgenotes.core.settings.AppLanguage
import com.zallevan.fridgenotes.core.settings.AppSettingsImpl
import com.zallevan.fridgenotes.core.settings.ThemeMode
import com.zallevan.fridgenotes.core.ui.PresetCatalog
import com.zallevan.fridgenotes.ui.theme.DarkAppColors
import com.zallevan.fridgenotes.ui.theme.LightAppColors
import com.zallevan.fridgenotes.ui.theme.MagnetPalette
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.Locale
import kotlin.math.abs
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The account hub, reached as a person does: the app starts signed in (a token the stand-in issued), opens on
 * the fridge list, and the magnet in its header opens the hub. What the server holds is read back over HTTP.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AccountHubTest {
    @get:Rule val compose = createEmptyComposeRule()

    @get:Rule val stub = StubServerRule()

    private val app get() = ApplicationProvider.getApplicationContext<FridgeNotesApp>()
    private lateinit var token: String
    /**
     * Null until openHub runs, so tests that use scenario!! must open the hub first.
     */
    private var scenario: ActivityScenario<MainActivity>? = null

    @Before
    fun setUp() {
        token = stub.signIn("+989121234567", "Sam")
        // The starting colour is set explicitly, so the swatch change later moves from a known
        // value.
        stub.call("PATCH", "users/me", token, """{"color":"sage"}""")
        // openHub needs a fridge named Home to wait for before it uses the header.
        stub.call("POST", "families", token, """{"name":"Home"}""")
        // The settings' DataStore lives as long as the process, so an earlier test's theme or language is undone.
        runBlocking {
            AppSettingsImpl(app).setThemeMode(ThemeMode.SYSTEM)
            AppSettingsImpl(app).setLanguage(AppLanguage.ENGLISH)
        }
        // Stored after the settings reset and before any launch, so the app starts signed in.
        storeSignedIn(token)
    }

    @After
    fun tearDown() {
        // Null-checked, since a test can fail before openHub assigns the scenario.
        scenario?.close()
    }

    @Test
    fun newNameAndColourReachTheServerAndTheListHeader() {
        openHub()
        // The name field is found by its current text, so this match only works while the field
        // still shows the original name.
        compose.onNode(hasSetTextAction() and hasText("Sam")).performScrollTo().performTextReplacement("Zara")
        // The swatches are the row of five small round buttons, in the palette's order: sage, yolk, berry, sky, plum.
        val swatches = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes()
            .filter { it.size.width == it.size.height && it.size.width < dp(40) }
            .groupBy { it.boundsInRoot.center.y.toInt() }.values.single { it.size == 5 }
            .sortedBy { it.boundsInRoot.left }
        // The filter keeps square clickable nodes narrower than 40dp and groups them by vertical
        // centre. It takes the one row of exactly five and sorts it by left edge, so index 2 is
        // the third swatch. That node has no text, so the matcher targets it by semantics id.
        compose.onNode(SemanticsMatcher("berry swatch") { it.id == swatches[2].id }).performScrollTo().performClick()
        compose.onNode(hasText(str(R.string.save)) and hasClickAction()).performScrollTo().performClick()

        // The colour is read only after the saved name has reached the server.
        waitFor { me()["name"]?.jsonPrimitive?.content == "Zara" }
        assertEquals("berry", me()["color"]?.jsonPrimitive?.content)

        compose.onNodeWithContentDescription(str(R.string.back)).performClick()
        // After the rename, the header's magnet shows the initial Z, so matching on it waits for
        // the list to reflect the save.
        val header = compose.onNode(hasContentDescription(str(R.string.account_hub_title)) and hasText("Z"))
        waitFor { header.exists() }
        // The magnet's fill, left of its initial, is the berry magnet colour.
        val pip = header.fetchSemanticsNode().boundsInWindow
        // The expected fill is resolved from the colour key and the user's id under the light
        // colours, the theme setUp leaves in force.
        val berry = MagnetPalette.resolveUserMagnet("berry", me()["id"]!!.jsonPrimitive.content, LightAppColors).color
        // Samples a sixth of the width in from the left, at the vertical centre. For a node 120px
        // wide starting at x 30, that is x 50.
        assertColor(berry, Color(screenshot().getPixel((pip.left + pip.width / 6).toInt(), pip.center.y.toInt())))
    }

    @Test
    fun blankNameShowsItsMessageAndSendsNothing() {
        openHub()
        // A name of only spaces counts as blank.
        compose.onNode(hasSetTextAction() and hasText("Sam")).performScrollTo().performTextReplacement("   ")
        compose.onNode(hasText(str(R.string.save)) and hasClickAction()).performScrollTo().performClick()

        waitFor { compose.onNode(hasText(str(R.string.profile_name_empty_error))).exists() }
        // The server still holds the original name, since nothing was sent.
        assertEquals("Sam", me()["name"]?.jsonPrimitive?.content)
    }

    @Test
    fun presetAvatarIsSaved() {
        openHub()
        compose.onNodeWithContentDescription(str(R.string.change_photo)).performScrollTo().performClick()
        // The first preset in the catalogue; its English label serves as its content description
        // in the picker.
        val preset = PresetCatalog.avatars.first()
        waitFor { compose.onNode(hasContentDescription(preset.labelEn) and hasClickAction()).exists() }
        compose.onNode(hasContentDescription(preset.labelEn) and hasClickAction()).performClick()

        // The server should store the preset's canonical URL as the picture.
        waitFor { me()["profilePictureUrl"]?.jsonPrimitive?.contentOrNull == preset.canonicalUrl }
        waitFor { compose.onNode(hasText(str(R.string.profile_picture_updated))).exists() }
    }

    @Test
    fun ownPhotoGoesThroughTheCropDialogToTheServer() {
        // A content URI registered with Robolectric's ContentResolver shadow, so opening it
        // returns the JPEG bytes built below.
        val photo = Uri.parse("content://photos.test/1")
        val jpeg = ByteArrayOutputStream().also {
            // A 400×300 solid-colour JPEG is what the picked photo contains.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF3366CC.toInt()) }
                .compress(Bitmap.CompressFormat.JPEG, 90, it)
        }.toByteArray()
        shadowOf(app.contentResolver).registerInputStreamSupplier(photo) { ByteArrayInputStream(jpeg) }
        openHub()
        compose.onNodeWithContentDescription(str(R.string.change_photo)).performScrollTo().performClick()
        waitFor { compose.onNode(hasText(str(R.string.picker_tab_upload)) and hasClickAction()).exists() }
        compose.onNode(hasText(str(R.string.picker_tab_upload)) and hasClickAction()).performClick()
        // Matched by substring, so extra text around the title on the button does not stop the
        // match.
        compose.onNode(hasText(str(R.string.picker_upload_title), substring = true) and hasClickAction()).performClick()

        // The system's photo picker answers with the chosen picture.
        scenario!!.onActivity {
            // Robolectric records the launched picker intent. Answering with that same intent
            // routes the result to the launcher that started it.
            val request = shadowOf(it).nextStartedActivityForResult
            shadowOf(it).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(photo))
        }
        waitFor { compose.onNode(hasText(str(R.string.crop_apply)) and hasClickAction()).exists() }
        compose.onNode(hasText(str(R.string.crop_apply)) and hasClickAction()).performClick()

        // An uploaded picture is served from the stub server's /uploads/ path, which sets it apart
        // from a preset URL.
        waitFor { me()["profilePictureUrl"]?.jsonPrimitive?.contentOrNull?.startsWith("${stub.server.httpUrl}/uploads/") == true }
    }

    @Test
    fun photoIsViewedFullScreenThenRemoved() {
        // A preset picture is set first, so there is a photo to view and then remove.
        stub.call("PATCH", "users/me", token, """{"profilePictureUrl":"${PresetCatalog.avatars.first().canonicalUrl}"}""")
        openHub()
        // The 84dp magnet at the top of the profile card opens the photo.
        val avatar = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes().single { abs(it.size.width - dp(84)) <= 1 }
        compose.onNode(SemanticsMatcher("avatar") { it.id == avatar.id }).performClick()
        waitFor { compose.onNode(hasContentDescription(str(R.string.image_viewer_close))).exists() }
        compose.onNode(hasContentDescription(str(R.string.image_viewer_close))).performClick()
        // The viewer counts as closed once its close button no longer exists.
        waitFor { !compose.onNode(hasContentDescription(str(R.string.image_viewer_close))).exists() }

        compose.onNodeWithContentDescription(str(R.string.change_photo)).performScrollTo().performClick()
        waitFor { compose.onNode(hasText(str(R.string.picker_tab_upload)) and hasClickAction()).exists() }
        compose.onNode(hasText(str(R.string.picker_tab_upload)) and hasClickAction()).performClick()
        compose.onNode(hasText(str(R.string.picker_remove_photo)) and hasClickAction()).performClick()

        // contentOrNull turns a JSON null into null, and ?. covers a missing key, so either form
        // of removal passes.
        waitFor { me()["profilePictureUrl"]?.jsonPrimitive?.contentOrNull == null }
    }

    @Test
    fun notificationsOffClearsThePushToken() {
        // A push token is registered first, so switching notifications off has one to clear.
        stub.call("PUT", "users/me/push-token", token, """{"pushToken":"fcm-token-1"}""")
        openHub()
        // The notifications switch is expected to be the screen's only toggleable node.
        compose.onNode(isToggleable()).performScrollTo().performClick()

        waitFor { stub.server.pushTokenOf("+989121234567") == null }
        // The setting is read back from the settings DataStore.
        assertEquals(false, runBlocking { AppSettingsImpl(app).notificationsEnabledFlow.first() })

        // Off lasts: a token Firebase renews is not sent; switched on again, the next one is.
        val service = Robolectric.buildService(FridgeNotesMessagingService::class.java).create().get()
        // The messaging service is built with Robolectric and handed a renewed token directly.
        service.onNewToken("fcm-token-2")
        // Nothing is expected to happen, so there is no event to wait for; the test pauses a fixed
        // second before checking.
        Thread.sleep(1_000)
        assertNull(stub.server.pushTokenOf("+989121234567"))
        compose.onNode(isToggleable()).performScrollTo().performClick()
        // Waits until the setting reads on before the next token is delivered.
        waitFor { runBlocking { AppSettingsImpl(app).notificationsEnabledFlow.first() } }
        service.onNewToken("fcm-token-3")
        waitFor { stub.server.pushTokenOf("+989121234567") == "fcm-token-3" }
    }

    @Test
    fun darkThemeIsAppliedToMainActivity() {
        openHub()
        // With the theme reset to SYSTEM in setUp, the margin shows the light paper colour.
        assertColor(LightAppColors.paper, edgePixel())
        compose.onNode(hasText(str(R.string.settings_theme_dark)) and hasClickAction()).performScrollTo().performClick()

        waitFor { runBlocking { AppSettingsImpl(app).themeModeFlow.first() } == ThemeMode.DARK }
        // Compared as ARGB ints inside waitFor, because assertColor would throw rather than retry.
        waitFor { edgePixel().toArgb() == DarkAppColors.paper.toArgb() }
    }

    @Test
    fun persianShowsPersianTextRightToLeft() {
        openHub()
        compose.onNode(hasText(str(R.string.settings_lang_farsi)) and hasClickAction()).performScrollTo().performClick()

        // The app asks the platform for Persian and tells the server.
        waitFor { AppCompatDelegate.getApplicationLocales().toLanguageTags() == "fa" }
        // The chosen language also reaches the server as the fa tag.
        waitFor { me()["languagePreference"]?.jsonPrimitive?.contentOrNull == "fa" }
        // Android answers such a request by giving the app the new locale and recreating its activity;
        // Robolectric's LocaleManager only stores the list, so the test plays the platform's part.
        RuntimeEnvironment.setQualifiers("+fa")
        // Recreating after the qualifier change rebuilds the activity under the Persian
        // configuration.
        scenario!!.recreate()

        val persian = app.createConfigurationContext(
            Configuration(app.resources.configuration).apply { setLocale(Locale.forLanguageTag("fa")) },
        )
        // The context built with the Persian locale supplies the Persian strings to look for.
        waitFor { compose.onNode(hasText(persian.getString(R.string.settings_appearance_section))).exists() }
        // Right to left: the back arrow sits at the right-hand end of the top bar.
        val rootWidth = compose.onRoot().fetchSemanticsNode().size.width
        val back = compose.onNodeWithContentDescription(persian.getString(R.string.back)).fetchSemanticsNode()
        // In a right-to-left layout, the back button's left edge lies in the right half of the
        // root.
        assertTrue(back.boundsInRoot.left > rootWidth / 2f)
    }

    @Test
    fun signOutOpensSignInWithTheCachedFridgesGone() {
        openHub()
        // Opening the list has cached the one fridge from setUp in the local database.
        assertEquals(1, cachedFamilies())
        compose.onNode(hasText(str(R.string.settings_logout)) and hasClickAction()).performScrollTo().performClick()
        waitFor { compose.onNode(hasText(str(R.string.settings_logout_confirm_title))).exists() }
        // The confirmation repeats the sign-out label; hasAnyAncestor(isDialog()) picks the
        // dialog's button over the one on the screen.
        compose.onNode(hasText(str(R.string.settings_logout)) and hasClickAction() and hasAnyAncestor(isDialog()))
            .performClick()

        waitFor { compose.onNode(hasText(str(R.string.auth_sign_in_title))).exists() }
        // Signing out empties the cached families table and clears the stored token.
        assertEquals(0, cachedFamilies())
        assertNull(runBlocking { SessionManagerImpl(app).tokenFlow.first() })
    }

    /** Starts the app as its launcher does, waits for the fridge list, then taps the header's magnet. */
    private fun openHub() {
        // Starts through the package's launcher intent, the same entry the home screen uses; !!
        // fails if there is none.
        scenario = ActivityScenario.launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        waitFor { compose.onNode(hasText("Home")).exists() }
        compose.onNodeWithContentDescription(str(R.string.account_hub_title)).performClick()
        // The name field showing the user's name means the hub and its profile have loaded.
        waitFor { compose.onNode(hasSetTextAction() and hasText("Sam")).exists() }
    }

    /** The signed-in person as the stand-in holds them. */
    private fun me(): JsonObject = Json.parseToJsonElement(stub.call("GET", "users/me", token)).jsonObject

    /**
     * Opens the app's database read-only and counts rows in families. moveToFirst is needed before
     * the single COUNT row can be read.
     */
    private fun cachedFamilies(): Int =
        SQLiteDatabase.openDatabase(app.getDatabasePath("fridgenotes.db").path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery("SELECT COUNT(*) FROM families", null).use { it.moveToFirst(); it.getInt(0) }
        }

    /** The activity's window as drawn now. */
    private fun screenshot(): Bitmap {
        // lateinit, because the bitmap is assigned inside the onActivity lambda, which finishes
        // before onActivity returns.
        lateinit var shot: Bitmap
        scenario!!.onActivity { activity ->
            val view = activity.window.decorView
            shot = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            // Drawing the decor view into a canvas renders the whole window, Compose content
            // included, into the bitmap.
            view.draw(Canvas(shot))
        }
        return shot
    }

    /** A pixel in the hub's side margin, where only the screen's own background shows. */
    private fun edgePixel(): Color = screenshot().let { Color(it.getPixel(it.width - 3, it.height / 2)) }

    /**
     * Compares as #AARRGGBB hex strings, so a failure prints readable colours; opaque white prints
     * #FFFFFFFF.
     */
    private fun assertColor(expected: Color, actual: Color) =
        assertEquals("#%08X".format(expected.toArgb()), "#%08X".format(actual.toArgb()))

    private fun str(@StringRes id: Int) = app.getString(id)

    /**
     * Converts dp to whole pixels, rounding down; 40dp at density 2.625 is 105.
     */
    private fun dp(value: Int) = (value * app.resources.displayMetrics.density).toInt()

    /**
     * fetchSemanticsNode throws when no node, or more than one, matches, so exists is false in
     * both cases.
     */
    private fun SemanticsNodeInteraction.exists() = runCatching { fetchSemanticsNode() }.isSuccess

    /** Idles the main looper on each check, so view-model coroutines resumed after server calls get to run. */
    private fun waitFor(condition: () -> Boolean) = compose.waitUntil(15_000) {
        compose.waitForIdle()
        // A condition that throws, such as a failed server read or a missing node, counts as not
        // yet met.
        runCatching(condition).getOrDefault(false)
    }
}
