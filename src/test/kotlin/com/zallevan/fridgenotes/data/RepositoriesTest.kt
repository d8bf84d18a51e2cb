/*
 * Checks the auth, user, family and nickname repositories, built through AppParts, against a stub
 * server. The tests sign in with SMS codes the stub records, then compare each repository call's
 * Result with the session token, the Room DAOs and the server's own answers. Some server changes
 * are made through raw app.call requests to act as another device, and the session token is
 * swapped to act as a different user. The last test collects sessionRevokedFlow to check that a
 * rejected token clears the session while a failed sign-in leaves it.
 */
package com.zallevan.fridgenotes.data

import com.zallevan.fridgenotes.StubServerRule
import com.zallevan.fridgenotes.core.result.Result
import com.zallevan.fridgenotes.domain.model.Nickname
import com.zallevan.fridgenotes.domain.model.Role
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsBytes
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The auth, user, family and nickname repositories, as the app builds them, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class RepositoriesTest {
    private val stub = StubServerRule()
    private val app = AppParts(stub)

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stub).around(app)

    /**
     * A small byte array that each upload must hand back unchanged when its returned URL is
     * fetched.
     */
    private val picture = byteArrayOf(-1, -40, -1, -32, 0, 16, 74, 70, 73, 70)

    @Test
    fun signInWithAnSmsCodeAndSignOut(): Unit = runBlocking {
        // The number as the sign-in screen may pass it; the client sends it as +98….
        assertEquals(Result.Success(Unit), app.auth.requestOtp("0912 123 4567"))
        // The earlier local-format number is the same account as ALI once normalised, so this
        // second request right away is refused; lastOtp(ALI) below finds the first code.
        assertEquals(Result.Error("Too many requests. Please try again later."), app.auth.requestOtp(ALI))
        val code = stub.server.lastOtp(ALI)!!
        // Adds one modulo a million and zero-pads to six digits, so the wrong code always differs
        // from the real one: 999999 becomes 000000, and 004211 becomes 004212.
        val wrong = "%06d".format((code.toInt() + 1) % 1_000_000)
        assertEquals(Result.Error("Invalid or expired OTP code"), app.auth.verifyOtp(ALI, wrong))
        // A rejected code stores no token.
        assertNull(app.session.tokenFlow.first())

        // A code typed with Persian digits is sent as ASCII digits.
        val signedIn = app.auth.verifyOtp(ALI, code.map { '۰' + (it - '0') }.joinToString("")).data
        assertTrue(signedIn.isNewUser)
        assertEquals(signedIn.accessToken, app.session.tokenFlow.first())
        assertEquals(ALI, app.db.userDao().getCurrentUser()?.phoneNumber)

        app.families.createFamily("Home").data
        // Clearing the session drops the token and also empties the cached user and families, as
        // the checks below show.
        app.auth.clearSession()
        assertNull(app.session.tokenFlow.first())
        assertNull(app.db.userDao().getCurrentUser())
        assertTrue(app.db.familyDao().getAllFamilies().isEmpty())
    }

    @Test
    fun theProfileChangesOnTheServerAndInTheCache(): Unit = runBlocking {
        app.signIn(ALI)
        val named = app.users.updateMe(name = "Sara", languagePreference = "fa", color = "berry").data
        assertEquals(listOf("Sara", "fa", "berry"), listOf(named.name, named.languagePreference, named.color))
        assertEquals(named, app.users.observeMe().first())

        val pictured = app.users.uploadPicture(picture).data
        assertArrayEquals(picture, app.http.get(pictured.profilePictureUrl!!).bodyAsBytes())
        assertEquals(pictured.profilePictureUrl, app.users.observeMe().first()?.profilePictureUrl)

        assertEquals(Result.Success(Unit), app.users.updatePushToken("push-token-1"))
        assertEquals(pictured, app.users.getMe().data)
    }

    @Test
    fun aFridgeIsCreatedListedEditedAndDeletedWithTheCacheFollowingTheServer(): Unit = runBlocking {
        val token = app.signIn(ALI).accessToken
        // The null is passed for an argument the test leaves unset; only the name, description and
        // colour matter here.
        val home = app.families.createFamily("Home", "Our kitchen", null, "sage").data
        // The join code is also the failure message, so a mismatch shows the code that came back.
        assertTrue(home.joinCode, home.joinCode.matches(Regex("[A-Z0-9]{1,8}")))
        assertEquals(listOf("Home"), app.families.observeFamilies().first().map { it.name })

        // A fridge made and then deleted from another phone: the list follows the server each time.
        val cabin = app.call("POST", "families", token, """{"name":"Cabin"}""")["id"]!!.jsonPrimitive.content
        assertEquals(setOf("Home", "Cabin"), app.families.getFamilies().data.map { it.name }.toSet())
        // The listing replaced the cache with the server's two fridges, not just the one created
        // through the repository.
        assertEquals(2, app.db.familyDao().getAllFamilies().size)
        app.call("DELETE", "families/$cabin", token)
        // Refetches so the cache drops the fridge deleted on the server; the check reads the DAO
        // rather than the returned list.
        app.families.getFamilies().data
        assertEquals(listOf(home.id), app.db.familyDao().getAllFamilies().map { it.id })

        assertEquals(Result.Success(Unit), app.families.updateFamily(home.id, name = "Home sweet home", color = "plum"))
        assertEquals("Home sweet home", app.families.observeFamily(home.id).first()?.name)
        val withPicture = app.families.uploadPicture(home.id, picture).data
        val withBanner = app.families.uploadBanner(home.id, picture).data
        assertArrayEquals(picture, app.http.get(withPicture.profilePictureUrl!!).bodyAsBytes())
        assertArrayEquals(picture, app.http.get(withBanner.bannerUrl!!).bodyAsBytes())
        // The repository's fetch equals the Family returned by the last upload, so the upload's
        // result already held both URLs.
        assertEquals(withBanner, app.families.getFamily(home.id).data)
        // An empty picture URL clears the picture.
        app.families.updateFamily(home.id, profilePictureUrl = "").data
        assertNull(app.families.observeFamily(home.id).first()?.profilePictureUrl)

        assertEquals(Result.Success(Unit), app.families.deleteFamily(home.id))
        assertTrue(app.db.familyDao().getAllFamilies().isEmpty())
        assertTrue(app.families.getFamilies().data.isEmpty())
    }

    @Test
    fun membersJoinByCodeAndTheOwnerManagesThem(): Unit = runBlocking {
        val ali = app.signIn(ALI, "Ali")
        val home = app.families.createFamily("Home").data
        // Signing in as the second user replaces the stored token, so joinFamily below runs as
        // that user.
        val sara = app.signIn(SARA, "Sara")
        assertEquals(Result.Error("Invalid join code. Please check and try again."), app.families.joinFamily("NOSUCH"))
        assertEquals(home.id, app.families.joinFamily(home.joinCode).data.id)
        assertEquals(listOf(home.id), app.db.familyDao().getAllFamilies().map { it.id })

        // Switches the session back to the owner, because changing roles and removing members need
        // the owner's token.
        app.session.saveToken(ali.accessToken)
        suspend fun roles() = app.families.getMembers(home.id).data.associate { it.user.name to it.role }
        assertEquals(mapOf("Ali" to Role.OWNER, "Sara" to Role.MEMBER), roles())
        assertEquals(Result.Success(Unit), app.families.updateMemberRole(home.id, sara.user.id, Role.ADMIN))
        assertEquals(Role.ADMIN, roles()["Sara"])
        assertEquals(Result.Success(Unit), app.families.removeMember(home.id, sara.user.id))
        assertEquals(setOf("Ali"), roles().keys)

        val activity = app.families.getActivity(home.id).data
        // Activity is listed newest first, so the join, which happened first, comes last.
        assertEquals(listOf("MEMBER_REMOVED", "MEMBER_ROLE_CHANGED", "MEMBER_JOINED"), activity.map { it.kind })
        assertEquals("Sara", activity.last().actor.name)
    }

    @Test
    fun nicknamesAreSetListedAndCleared(): Unit = runBlocking {
        val sara = app.signIn(SARA).user
        app.signIn(ALI)
        assertEquals(Result.Success(Unit), app.nicknames.setNickname(sara.id, "Sis"))
        assertEquals(listOf(Nickname(sara.id, "Sis")), app.nicknames.getNicknames().data)
        assertEquals(Result.Success(Unit), app.nicknames.setNickname(sara.id, null))
        assertTrue(app.nicknames.getNicknames().data.isEmpty())
    }

    @Test
    fun aRejectedTokenEndsTheSessionButAWrongSignInCodeDoesNot(): Unit = runBlocking {
        // An unlimited channel, so send never suspends inside the collector.
        val revoked = Channel<Unit>(Channel.UNLIMITED)
        // UNDISPATCHED starts collecting before saveToken and getMe run, so the revocation cannot
        // be emitted before anyone listens.
        val collector = launch(start = CoroutineStart.UNDISPATCHED) { app.session.sessionRevokedFlow.collect { revoked.send(it) } }
        app.session.saveToken("a-token-the-server-forgot")

        // A wrong sign-in code is an auth error too, but it must not end the stored session, as
        // the next check shows.
        assertEquals(Result.Error("Invalid or expired OTP code"), app.auth.verifyOtp(ALI, "123456"))
        assertEquals("a-token-the-server-forgot", app.session.tokenFlow.first())

        assertTrue(app.users.getMe() is Result.Error)
        // Waits for the revocation the rejected getMe triggers; the five-second limit turns a
        // missing emission into a failure instead of a hang.
        withTimeout(5_000) { revoked.receive() }
        assertNull(app.session.tokenFlow.first())
        // runBlocking waits for its child coroutines, so the endless collector must be cancelled
        // for the test to finish.
        collector.cancel()
    }

    companion object {
        const val ALI = "+989121234567"
        const val SARA = "+989127654321"
    }
}
