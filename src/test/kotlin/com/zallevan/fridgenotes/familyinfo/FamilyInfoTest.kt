/*
 * Runs the fridge info screen end to end under Robolectric. Before each test, two users sign in on
 * the StubServerRule server and share one fridge. Each test then launches MainActivity as one of
 * them and, through openInfo, walks from the fridge list to the info screen. Checks read both the
 * Compose semantics tree and the server's JSON replies. Every UI action is followed by a polling
 * wait with a ten-second timeout rather than an immediate read. Setup must finish before openInfo,
 * which expects a fridge named Home that lists the second user as a member.
 */
package com.zallevan.fridgenotes.familyinfo

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.zallevan.fridgenotes.FridgeNotesApp
import com.zallevan.fridgenotes.MainActivity
import com.zallevan.fridgenotes.R
import com.zallevan.fridgenotes.StubServerRule
import com.zallevan.fridgenotes.storeSignedIn
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.net.URI

/** A fridge's info screen from the app's start, with its owner Avery and a member Sara, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FamilyInfoTest {
    @get:Rule val stub = StubServerRule()
    /**
     * The empty Compose rule hosts no content of its own; it attaches to whatever activity
     * ActivityScenario launches in each test.
     */
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * A getter, so ApplicationProvider is asked on each use; the result is typed as FridgeNotesApp
     * for getString and cacheDir.
     */
    private val app: FridgeNotesApp get() = ApplicationProvider.getApplicationContext()
    private lateinit var avery: String
    private lateinit var sara: String
    private lateinit var familyId: String

    @Before
    fun twoPeopleInOneFridge() {
        // The owner's token is what every server read in the helpers below carries.
        avery = stub.signIn("+989121234567", "Avery")
        sara = stub.signIn("+989121111111", "Sara")
        // The reply to creating the fridge holds both its id, used by family() and members(), and
        // the join code the second user needs.
        val home = json(stub.call("POST", "families", avery, """{"name":"Home"}"""))
        familyId = home.text("id")
        // Joining by code makes the second user a plain member, so the list later shows one OWNER
        // role and one MEMBER role.
        stub.call("POST", "families/join", sara, """{"joinCode":"${home.text("joinCode")}"}""")
    }

    @Test
    fun membersShowWithRolesAndActivityAndTheOwnerMakesTheOtherAnAdmin() {
        openInfo(avery) {
            // The expected role line is formatted from the app's own string resource, so the
            // wording is not hard-coded here.
            waitForText(string(R.string.dialog_member_role, "OWNER"))
            waitForText(string(R.string.dialog_member_role, "MEMBER"))
            waitForText("Avery")
            // scrollTo waits until the list can reach a row with the text, so these two lines also
            // assert that the activity entry and the member row exist.
            scrollTo("joined")
            scrollTo("Sara")

            // Tapping a member's row opens that member's action dialog.
            compose.onNodeWithText("Sara").performClick()
            compose.onNodeWithText(string(R.string.dialog_promote_admin)).performClick()
            // The server is checked before the screen, so a failure shows which side lagged
            // behind.
            waitForServer { roleOf("Sara") == "ADMIN" }
            waitForText(string(R.string.dialog_member_role, "ADMIN"))
        }
    }

    @Test
    fun aNicknameSetForTheOtherShowsInTheMemberList() {
        openInfo(avery) {
            compose.onNodeWithText("Sara").performClick()
            compose.onNodeWithText(string(R.string.dialog_set_nickname)).performClick()
            // The nickname dialog's field is taken to be the only node on screen that accepts
            // text.
            compose.onNode(hasSetTextAction()).performTextInput("Sis")
            compose.onNodeWithText(string(R.string.save)).performClick()
            waitForText("Sis")
            // Nicknames are read back with the owner's token; single() fails unless exactly one
            // nickname is stored.
            assertEquals("Sis", list(stub.call("GET", "nicknames", avery)).single().text("nickname"))
        }
    }

    @Test
    fun theOwnerRemovesTheOther() {
        openInfo(avery) {
            compose.onNodeWithText("Sara").performClick()
            compose.onNodeWithText(string(R.string.dialog_remove_from_family)).performClick()
            compose.onNodeWithText(string(R.string.remove)).performClick()
            // Waits until the server's member list names only the owner.
            waitForServer { members().map { it.getValue("user").jsonObject.text("name") } == listOf("Avery") }
            // Waits for every node with the removed member's name to go, rather than sleeping for
            // a fixed time.
            compose.waitUntil(10_000) { compose.onAllNodesWithText("Sara").fetchSemanticsNodes().isEmpty() }
        }
    }

    @Test
    fun aNewBannerIsCroppedToSixteenBySevenAndUploaded() {
        // A picture wider than 16:7 and larger than the banner's 1600×700 limit, as the gallery would hand it over.
        val picked = File(app.cacheDir, "picked.png")
        // A solid red PNG is written into the app's cache, so a file URI to it can be returned as
        // the picker's result.
        picked.outputStream().use { Bitmap.createBitmap(2400, 1200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }

        // openInfo hands over its scenario, so this test can answer the activity-for-result
        // request the screen starts.
        openInfo(avery) { scenario ->
            scrollTo(string(R.string.family_info_add_cover))
            compose.onNodeWithText(string(R.string.family_info_add_cover)).performClick()
            scenario.onActivity { activity ->
                val shadow = shadowOf(activity)
                // Robolectric records the picker launch instead of showing it. Answering that same
                // intent with RESULT_OK and the file URI delivers the picture to the screen's
                // result callback.
                shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
            }
            // The crop dialog appears only once the picked picture has loaded.
            waitForText(string(R.string.crop_apply))
            compose.onNodeWithText(string(R.string.crop_apply)).performClick()

            // Polls until the fridge has a banner URL starting with http, which means the upload
            // finished and the fridge was updated.
            waitForServer { family().get("bannerUrl")?.jsonPrimitive?.content?.startsWith("http") == true }
            // The banner is downloaded from the URL the server returned and then decoded, so the
            // size checked is that of the stored image.
            val banner = URI(family().text("bannerUrl")).toURL().readBytes()
            val size = BitmapFactory.decodeByteArray(banner, 0, banner.size).let { it.width to it.height }
            // At full width, a 16:7 crop of 2400×1200 is 2400×1050 (2400 × 7 / 16). Scaled to 1600
            // wide, that becomes 1600×700.
            assertEquals(1600 to 700, size)
        }
    }

    @Test
    fun theOwnerDeletesTheFridgeAndLandsOnAListWithoutIt() {
        openInfo(avery) {
            scrollTo(string(R.string.family_info_delete_button))
            // The first tap opens a confirmation; only the dialog's delete button goes on to send
            // the request.
            compose.onNodeWithText(string(R.string.family_info_delete_button)).performClick()
            compose.onNodeWithText(string(R.string.delete)).performClick()
            // After deletion the app lands back on the fridge list. The owner had only this
            // fridge, so the list shows its empty state.
            waitForText(string(R.string.family_list_empty_title))
            // Both the server and the screen are checked: no fridge remains for the owner, and no
            // node still shows its name.
            assertEquals(0, list(stub.call("GET", "families", avery)).size)
            assertEquals(0, compose.onAllNodesWithText("Home").fetchSemanticsNodes().size)
        }
    }

    @Test
    fun aPlainMemberMayOnlyNicknameOthers() {
        // Opened with the plain member's token, so the screen renders for the MEMBER role.
        openInfo(sara) {
            // The activity comes last, so the delete button, were it there, would be in view below it.
            scrollTo("joined")
            scrollTo("Avery")
            compose.onNodeWithText("Avery").performClick()
            // Waiting for the nickname option proves the dialog is open. Without this wait, the
            // absence checks below could pass before it appears.
            waitForText(string(R.string.dialog_set_nickname))
            // Each owner-only action, whether in the dialog or on the screen, must match no node
            // at all.
            listOf(R.string.dialog_promote_admin, R.string.dialog_remove_from_family, R.string.family_info_delete_button, R.string.family_info_edit)
                .forEach { assertEquals(0, compose.onAllNodesWithText(string(it)).fetchSemanticsNodes().size) }
        }
    }

    /**
     * The token is stored as the signed-in session before launch. The use block closes the
     * scenario whether steps returns or throws.
     */
    private fun openInfo(token: String, steps: (ActivityScenario<MainActivity>) -> Unit) {
        storeSignedIn(token)
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            waitForText("Home")
            // The fridge name can sit on more than one unmerged node, so only the first is tapped.
            compose.onAllNodesWithText("Home", useUnmergedTree = true).onFirst().performClick()
            // The add placeholder shows that the fridge's detail screen has loaded before its info
            // button is looked up.
            waitForText(string(R.string.family_detail_add_placeholder))
            compose.onNodeWithContentDescription(string(R.string.family_info_title)).performClick()
            // Waits until the member list has loaded, so every test's steps start on a filled
            // list.
            scrollTo("Sara")
            steps(scenario)
        }
    }

    /**
     * Server reads always use the owner's token, whichever user opened the screen.
     */
    private fun family(): JsonObject = json(stub.call("GET", "families/$familyId", avery))

    private fun members(): List<JsonObject> = list(stub.call("GET", "families/$familyId/members", avery))

    /**
     * single fails if no member, or more than one, has that name.
     */
    private fun roleOf(name: String) = members().single { it.getValue("user").jsonObject.text("name") == name }.text("role")

    /** Brings the row with [text] into the list's view once the screen has loaded it. */
    private fun scrollTo(text: String) = compose.waitUntil(10_000) {
        // performScrollToNode throws while no row matches yet. runCatching turns that into false,
        // so waitUntil keeps retrying until its timeout.
        runCatching { compose.onNode(hasScrollAction()).performScrollToNode(hasText(text)) }.isSuccess
    }

    /** The test thread is the main looper's: each round lets the app's main-thread work run before asking the stand-in. */
    private fun waitForServer(check: () -> Boolean) = compose.waitUntil(10_000) {
        compose.waitForIdle()
        check()
    }

    private fun waitForText(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Formats through the app's resources, so expected text follows the same locale and format
     * arguments the app uses.
     */
    private fun string(id: Int, vararg args: Any) = app.getString(id, *args)

    private fun json(text: String) = Json.parseToJsonElement(text).jsonObject

    private fun list(text: String) = Json.parseToJsonElement(text).jsonArray.map { it.jsonObject }

    /**
     * getValue throws when the key is absent. content gives the primitive's text form, so a number
     * comes back as its digits.
     */
    private fun JsonObject.text(key: String) = getValue(key).jsonPrimitive.content
}
