/*
 * Signs Sara in, then Ali last, so the app's own calls run as Ali. Ali creates a fridge and opens
 * its event socket, and Sara then makes changes through direct server calls. Each change must
 * arrive as the matching FamilyEvent, in order. An HttpSend interceptor counts requests to the /ws
 * path, which shows whether the client reconnects after the fridge is deleted. The rule chain
 * starts the server before AppParts wires the app against it.
 */
package com.zallevan.fridgenotes.core.websocket

import com.zallevan.fridgenotes.StubServerRule
import com.zallevan.fridgenotes.data.AppParts
import com.zallevan.fridgenotes.data.RepositoriesTest.Companion.ALI
import com.zallevan.fridgenotes.data.RepositoriesTest.Companion.SARA
import com.zallevan.fridgenotes.data.data
import com.zallevan.fridgenotes.domain.model.FamilyEvent
import com.zallevan.fridgenotes.domain.model.Role
import io.ktor.client.plugins.HttpSend
import io.ktor.client.plugins.plugin
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** FamilyWebSocketClient, on the app's HttpClient and session, turning the stand-in's frames into FamilyEvents. */
@RunWith(RobolectricTestRunner::class)
class FamilyWebSocketClientTest {
    private val stub = StubServerRule()
    /**
     * AppParts is given the same stub rule, so its sign-ins read codes from this server.
     */
    private val app = AppParts(stub)

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stub).around(app)

    @Test
    fun anotherMembersChangesArriveLive(): Unit = runBlocking {
        val sara = app.signIn(SARA, "Sara")
        app.signIn(ALI, "Ali")
        val home = app.families.createFamily("Home").data
        val opens = AtomicInteger()
        // Counts each request whose URL ends in /ws, then passes every request on unchanged.
        app.http.plugin(HttpSend).intercept { request ->
            if (request.url.buildString().endsWith("/ws")) opens.incrementAndGet()
            execute(request)
        }
        val events = Channel<FamilyEvent>(Channel.UNLIMITED)
        // Collected on Dispatchers.IO, so the socket runs apart from runBlocking's thread while
        // the test waits on the channel.
        val socket = launch(Dispatchers.IO) { app.webSocket.observeFamilyEvents(home.id).collect { events.send(it) } }

        // The socket opens in the background: rename the fridge until a rename comes back over it.
        val renamed = withTimeout(15_000) {
            var event: FamilyEvent? = null
            var n = 0
            while (event == null) {
                // Each try uses a new name, Home 1, Home 2 and so on, so no rename repeats the
                // current name.
                app.families.updateFamily(home.id, name = "Home ${++n}").data
                // Allows one second per try before renaming again; the outer 15 seconds bound all
                // the tries.
                event = withTimeoutOrNull(1_000) { events.receive() }
            }
            event
        }
        // Only the part before the space is checked, since the event may come from any of the
        // tries.
        assertEquals("Home", (renamed as FamilyEvent.FamilyUpdated).family.name.substringBefore(' '))

        // A late echo of one more rename is skipped.
        suspend fun next(): FamilyEvent = withTimeout(5_000) {
            var event = events.receive()
            while (event is FamilyEvent.FamilyUpdated) event = events.receive()
            event
        }
        // Calls families/<id><path> with Sara's token, bypassing the app's repositories.
        fun asSara(method: String, path: String, json: String? = null) = app.call(method, "families/${home.id}$path", sara.accessToken, json)

        app.call("POST", "families/join", sara.accessToken, """{"joinCode":"${home.joinCode}"}""")
        // Sara joins with the fridge's joinCode, and the event names her.
        assertEquals("Sara", (next() as FamilyEvent.MemberJoined).membership.user.name)

        // The new item's id is taken from the server's JSON reply and reused in the calls that
        // follow.
        val eggs = asSara("POST", "/items", """{"text":"eggs"}""")["id"]!!.jsonPrimitive.content
        val added = next() as FamilyEvent.ItemAdded
        assertEquals("eggs" to "Sara", added.item.text to added.item.addedBy.name)

        asSara("PUT", "/items/$eggs/done", """{"isDone":true}""")
        val ticked = next() as FamilyEvent.ItemDoneChanged
        // doneBy must be Sara, because her token made the change.
        assertTrue(ticked.itemId == eggs && ticked.isDone && ticked.doneBy?.id == sara.user.id)

        asSara("PATCH", "/items/$eggs", """{"text":"brown eggs"}""")
        assertEquals("brown eggs", (next() as FamilyEvent.ItemUpdated).item.text)

        // The role change goes through the app, so it is made as Ali, who created the fridge.
        app.families.updateMemberRole(home.id, sara.user.id, Role.ADMIN).data
        assertEquals(FamilyEvent.MemberRoleChanged(home.id, sara.user.id, Role.ADMIN), next())

        asSara("DELETE", "/items/$eggs")
        assertEquals(FamilyEvent.ItemRemoved(home.id, eggs), next())

        // Sara removes herself from the fridge.
        asSara("DELETE", "/members/${sara.user.id}")
        assertEquals(FamilyEvent.MemberRemoved(home.id, sara.user.id), next())

        // Deleting the fridge closes its socket normally: the client waits before it opens another.
        val opened = opens.get()
        app.families.deleteFamily(home.id).data
        // Gives any reconnect half a second; an unchanged count shows none was made.
        delay(500)
        assertEquals(opened, opens.get())
        // Cancelled so runBlocking can finish instead of waiting on a collector that never ends.
        socket.cancel()
    }
}
