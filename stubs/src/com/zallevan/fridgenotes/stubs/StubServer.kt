// A stand-in for FridgeNotes' REST and WebSocket server, written from the app's own client calls
// (../shared/server-contract.md), not the real server. Everything lives in memory and is gone when it stops.
// OTP codes are printed on the console, standing in for the SMS; tests read them through lastOtp().
package com.zallevan.fridgenotes.stubs

import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.content.PartData
import io.ktor.http.content.forEachPart
import io.ktor.serialization.kotlinx.json.json
import io.ktor.server.application.Application
import io.ktor.server.application.ApplicationCall
import io.ktor.server.application.ApplicationCallPipeline
import io.ktor.server.application.install
import io.ktor.server.cio.CIO
import io.ktor.server.engine.EmbeddedServer
import io.ktor.server.engine.embeddedServer
import io.ktor.server.plugins.BadRequestException
import io.ktor.server.plugins.ContentTransformationException
import io.ktor.server.plugins.contentnegotiation.ContentNegotiation
import io.ktor.server.request.receive
import io.ktor.server.request.receiveMultipart
import io.ktor.server.response.respond
import io.ktor.server.response.respondBytes
import io.ktor.server.response.respondText
import io.ktor.server.routing.Route
import io.ktor.server.routing.RoutingNode
import io.ktor.server.routing.delete
import io.ktor.server.routing.get
import io.ktor.server.routing.patch
import io.ktor.server.routing.post
import io.ktor.server.routing.put
import io.ktor.server.routing.route
import io.ktor.server.routing.routing
import io.ktor.server.websocket.DefaultWebSocketServerSession
import io.ktor.server.websocket.WebSockets
import io.ktor.server.websocket.webSocket
import io.ktor.utils.io.toByteArray
import io.ktor.websocket.CloseReason
import io.ktor.websocket.Frame
import io.ktor.websocket.close
import java.security.SecureRandom
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json

/** Thrown anywhere in a handler to answer with a short plain-text error, as the app shows error bodies verbatim. */
private class Denied(val status: HttpStatusCode, text: String) : Exception(text)

private fun deny(status: HttpStatusCode, text: String): Nothing = throw Denied(status, text)

private class User(val id: String, val phone: String, val createdAt: String) {
    var name = ""
    var picture: String? = null
    var language: String? = null
    var color: String? = null
    var pushToken: String? = null
}

private class Member(val userId: String, var role: Role, val joinedAt: String)

private class Item(val id: String, val familyId: String, var text: String, val addedById: String, val createdAt: String) {
    var updatedAt = createdAt
    var isDone = false
    var doneById: String? = null
    var doneAt: String? = null
}

private class Activity(val kind: String, val actorId: String, val summary: String, val occurredAt: String)

private class Family(
    val id: String, val joinCode: String, val ownerId: String, val createdAt: String,
    var name: String, var description: String?, var picture: String?, var color: String?,
) {
    var banner: String? = null
    var lastActivityAt = createdAt
    val members = LinkedHashMap<String, Member>()
    val items = LinkedHashMap<String, Item>()
    val activity = ArrayList<Activity>()
}

private class Otp(val code: String, val issuedAt: Long) {
    var used = false
}

private class Access(val user: User, val family: Family, val role: Role)

private class Socket(val userId: String, val session: DefaultWebSocketServerSession)

private val TIMESTAMP = DateTimeFormatter.ofPattern("uuuu-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC)
private const val JOIN_CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"
private const val OTP_TTL_MILLIS = 10 * 60_000L
private const val MAX_UPLOAD_BYTES = 20L * 1024 * 1024

/**
 * Listens on 127.0.0.1:[requestedPort] (0 picks a free port; read [port] after [start]).
 * A phone may ask for a new code once per [otpResendWindowMillis]; earlier asks get 429.
 */
class StubServer(private val requestedPort: Int = 0, private val otpResendWindowMillis: Long = 30_000) {
    private val lock = Any()
    private val random = SecureRandom()
    private val wireJson = Json { ignoreUnknownKeys = true; encodeDefaults = true }
    private val users = HashMap<String, User>()
    private val tokens = HashMap<String, String>()
    private val otps = HashMap<String, Otp>()
    private val families = LinkedHashMap<String, Family>()
    private val nicknames = HashMap<String, LinkedHashMap<String, String>>()
    private val uploads = ConcurrentHashMap<String, ByteArray>()
    private val sockets = ConcurrentHashMap<String, MutableSet<Socket>>()
    private var server: EmbeddedServer<*, *>? = null

    var port: Int = requestedPort
        private set
    val httpUrl: String get() = "http://127.0.0.1:$port"
    val wsUrl: String get() = "ws://127.0.0.1:$port"

    /** The last code issued to [phoneNumber] (as the app sends it, e.g. +989121234567): what the SMS would carry. */
    fun lastOtp(phoneNumber: String): String? = locked { otps[phoneNumber]?.code }

    /** The push token a person's app last sent, as the push service would read it. */
    fun pushTokenOf(phoneNumber: String): String? = locked { users.values.find { it.phone == phoneNumber }?.pushToken }

    fun start(): StubServer {
        val s = embeddedServer(CIO, port = requestedPort, host = "127.0.0.1") { module() }
        s.start(wait = false)
        server = s
        port = runBlocking { s.engine.resolvedConnectors().first().port }
        return this
    }

    fun stop() {
        server?.stop(100, 1_000)
        server = null
    }

    private inline fun <T> locked(block: () -> T): T = synchronized(lock, block)

    private fun now(): String = TIMESTAMP.format(Instant.now())

    private fun newId(): String = UUID.randomUUID().toString()

    private fun User.wire() = UserWire(id, phone, name, name.ifBlank { phone }, picture, language, color, createdAt)

    private fun user(id: String): User = users.getValue(id)

    private fun Family.wire() =
        FamilyWire(id, name, description, picture, banner, joinCode, ownerId, lastActivityAt, createdAt, color)

    private fun Member.wire(familyId: String) = MembershipWire(familyId, user(userId).wire(), role, joinedAt)

    private fun Item.wire() = ItemWire(
        id, familyId, text, user(addedById).wire(), createdAt, updatedAt, isDone, doneById?.let { user(it).wire() }, doneAt,
    )

    private fun Family.record(kind: String, actorId: String, summary: String) {
        activity += Activity(kind, actorId, summary, now())
    }

    private fun Family.touch() {
        lastActivityAt = now()
    }

    private fun me(call: ApplicationCall): User = locked {
        val token = call.request.headers[HttpHeaders.Authorization]?.removePrefix("Bearer ")?.trim()
        token?.let { tokens[it] }?.let { users[it] } ?: deny(HttpStatusCode.Unauthorized, "Missing or invalid token")
    }

    /** The caller, the family in the path and the caller's role there; [atLeast] is the weakest role allowed. */
    private fun access(call: ApplicationCall, atLeast: Role = Role.MEMBER): Access = locked {
        val me = me(call)
        val family = families[call.parameters["familyId"]] ?: deny(HttpStatusCode.NotFound, "Family not found")
        val role = family.members[me.id]?.role ?: deny(HttpStatusCode.Forbidden, "You are not a member of this family")
        if (role.ordinal > atLeast.ordinal) {
            deny(HttpStatusCode.Forbidden, if (atLeast == Role.OWNER) "Only the owner can do that" else "Only the owner or an admin can do that")
        }
        Access(me, family, role)
    }

    private fun item(a: Access, call: ApplicationCall): Item =
        a.family.items[call.parameters["itemId"]] ?: deny(HttpStatusCode.NotFound, "Item not found")

    private fun newJoinCode(): String {
        while (true) {
            val code = (1..6).map { JOIN_CODE_CHARS[random.nextInt(JOIN_CODE_CHARS.length)] }.joinToString("")
            if (families.values.none { it.joinCode == code }) return code
        }
    }

    /** Keeps the multipart part `file` and returns the absolute URL it is served at, without auth, for Coil. */
    private suspend fun storeUpload(call: ApplicationCall): String {
        var bytes: ByteArray? = null
        call.receiveMultipart(MAX_UPLOAD_BYTES).forEachPart { part ->
            if (part is PartData.FileItem && part.name == "file") bytes = part.provider().toByteArray()
            part.dispose()
        }
        val name = "${newId()}.jpg"
        uploads[name] = bytes ?: deny(HttpStatusCode.BadRequest, "Missing file part")
        return "$httpUrl/uploads/$name"
    }

    /** Sends [event] to every open socket of its family whose user is still a member. */
    private suspend fun broadcast(event: EventWire) {
        val members = locked { families[event.familyId]?.members?.keys?.toSet() } ?: return
        val text = wireJson.encodeToString(EventWire.serializer(), event)
        sockets[event.familyId]?.filter { it.userId in members }?.forEach {
            runCatching { it.session.send(Frame.Text(text)) }
        }
    }

    private fun Application.module() {
        install(ContentNegotiation) { json(wireJson) }
        install(WebSockets)
        intercept(ApplicationCallPipeline.Plugins) {
            try {
                proceed()
            } catch (e: Denied) {
                context.respondText(e.message.orEmpty(), status = e.status)
            } catch (e: BadRequestException) {
                context.respondText("Malformed request", status = HttpStatusCode.BadRequest)
            } catch (e: ContentTransformationException) {
                context.respondText("Malformed request", status = HttpStatusCode.BadRequest)
            }
        }
        routing {
            authRoutes()
            userRoutes()
            familyRoutes()
            route("/families/{familyId}") { itemRoutes() }
            nicknameRoutes()
            get("/uploads/{name}") {
                val bytes = uploads[call.parameters["name"]] ?: deny(HttpStatusCode.NotFound, "No such file")
                call.respondBytes(bytes, ContentType.Image.JPEG)
            }
            route("/families/{familyId}/ws") {
                // Checked before the upgrade, so a bad token or a non-member gets 401/403/404 at the handshake
                // instead of an accepted socket that closes (the app reconnects at once after a close).
                (this as RoutingNode).intercept(ApplicationCallPipeline.Plugins) { access(context) }
                webSocket {
                    val familyId = call.parameters["familyId"]!!
                    val socket = Socket(me(call).id, this)
                    sockets.computeIfAbsent(familyId) { CopyOnWriteArraySet() }.add(socket)
                    try {
                        for (frame in incoming) Unit // The app never sends; this just waits for the close.
                    } finally {
                        sockets[familyId]?.remove(socket)
                    }
                }
            }
        }
    }

    private fun Route.authRoutes() {
        post("/auth/otp/request") {
            val phone = call.receive<OtpRequestBody>().phoneNumber.trim()
            if (phone.isEmpty()) deny(HttpStatusCode.BadRequest, "Phone number is required")
            val code = locked {
                val now = System.currentTimeMillis()
                val last = otps[phone]
                if (last != null && now - last.issuedAt < otpResendWindowMillis) {
                    deny(HttpStatusCode.TooManyRequests, "Too many requests")
                }
                "%06d".format(random.nextInt(1_000_000)).also { otps[phone] = Otp(it, now) }
            }
            println("[stub] OTP for $phone: $code")
            call.respond(Ack())
        }
        post("/auth/otp/verify") {
            val body = call.receive<OtpVerifyBody>()
            val phone = body.phoneNumber.trim()
            val auth = locked {
                val otp = otps[phone]
                if (otp == null || otp.used || otp.code != body.otp.trim() ||
                    System.currentTimeMillis() - otp.issuedAt > OTP_TTL_MILLIS
                ) {
                    deny(HttpStatusCode.Unauthorized, "Invalid or expired code")
                }
                otp.used = true
                val existing = users.values.firstOrNull { it.phone == phone }
                val user = existing ?: User(newId(), phone, now()).also { users[it.id] = it }
                val token = ByteArray(24).also(random::nextBytes).joinToString("") { "%02x".format(it) }
                tokens[token] = user.id
                AuthWire(token, existing == null, user.wire())
            }
            call.respond(auth)
        }
    }

    private fun Route.userRoutes() {
        get("/users/me") { call.respond(locked { me(call).wire() }) }
        patch("/users/me") {
            val body = call.receive<UserPatchBody>()
            call.respond(
                locked {
                    me(call).apply {
                        // null leaves a field as it is (the app always sends every key).
                        body.name?.let { name = it.trim() }
                        body.profilePictureUrl?.let { picture = it.ifBlank { null } }
                        body.languagePreference?.let { language = it }
                        body.color?.let { color = it }
                    }.wire()
                },
            )
        }
        post("/users/me/picture") {
            me(call)
            val url = storeUpload(call)
            call.respond(locked { me(call).apply { picture = url }.wire() })
        }
        put("/users/me/push-token") {
            val token = call.receive<PushTokenBody>().pushToken
            locked { me(call).pushToken = token?.ifBlank { null } }
            call.respond(Ack())
        }
    }

    private fun Route.familyRoutes() {
        get("/families") {
            call.respond(
                locked {
                    val me = me(call)
                    families.values.filter { me.id in it.members }.sortedByDescending { it.lastActivityAt }.map { it.wire() }
                },
            )
        }
        post("/families") {
            val body = call.receive<FamilyCreateBody>()
            val family = locked {
                val me = me(call)
                val name = body.name.trim().ifEmpty { deny(HttpStatusCode.BadRequest, "Name is required") }
                val created = now()
                Family(
                    newId(), newJoinCode(), me.id, created, name,
                    body.description?.trim()?.ifEmpty { null }, body.profilePictureUrl?.ifBlank { null }, body.color,
                ).also {
                    it.members[me.id] = Member(me.id, Role.OWNER, created)
                    families[it.id] = it
                }.wire()
            }
            call.respond(HttpStatusCode.Created, family)
        }
        post("/families/join") {
            val code = call.receive<JoinBody>().joinCode.trim().uppercase()
            var event: EventWire? = null
            val family = locked {
                val me = me(call)
                val family = families.values.firstOrNull { it.joinCode == code }
                    ?: deny(HttpStatusCode.NotFound, "Invalid join code")
                if (me.id !in family.members) {
                    val member = Member(me.id, Role.MEMBER, now()).also { family.members[me.id] = it }
                    family.record("MEMBER_JOINED", me.id, "joined")
                    event = EventWire("MEMBER_JOINED", family.id, membership = member.wire(family.id))
                }
                family.wire()
            }
            event?.let { broadcast(it) }
            call.respond(family)
        }
        route("/families/{familyId}") {
            get { call.respond(locked { access(call).family.wire() }) }
            patch {
                val body = call.receive<FamilyPatchBody>()
                val family = locked {
                    access(call, Role.ADMIN).family.apply {
                        body.name?.trim()?.takeIf { it.isNotEmpty() }?.let { name = it }
                        body.description?.let { description = it.trim().ifEmpty { null } }
                        // "" clears a picture or banner; null leaves it.
                        body.profilePictureUrl?.let { picture = it.ifBlank { null } }
                        body.bannerUrl?.let { banner = it.ifBlank { null } }
                        body.color?.let { color = it }
                    }.wire()
                }
                broadcast(EventWire("FAMILY_UPDATED", family.id, family = family))
                call.respond(family)
            }
            delete {
                val familyId = locked { access(call, Role.OWNER).family.id.also { families.remove(it) } }
                sockets.remove(familyId)?.forEach {
                    runCatching { it.session.close(CloseReason(CloseReason.Codes.NORMAL, "Family deleted")) }
                }
                call.respond(Ack())
            }
            for (kind in listOf("picture", "banner")) {
                post(kind) {
                    access(call, Role.ADMIN)
                    val url = storeUpload(call)
                    val family = locked {
                        access(call, Role.ADMIN).family.apply { if (kind == "picture") picture = url else banner = url }.wire()
                    }
                    broadcast(EventWire("FAMILY_UPDATED", family.id, family = family))
                    call.respond(family)
                }
            }
            get("members") {
                call.respond(locked { access(call).family.let { f -> f.members.values.map { it.wire(f.id) } } })
            }
            patch("members/{userId}") {
                val role = call.receive<RoleBody>().role
                val event = locked {
                    val a = access(call, Role.OWNER)
                    val target = a.family.members[call.parameters["userId"]] ?: deny(HttpStatusCode.NotFound, "Member not found")
                    if (target.userId == a.user.id) deny(HttpStatusCode.Forbidden, "You can't change your own role")
                    if (role == Role.OWNER) deny(HttpStatusCode.BadRequest, "Role must be ADMIN or MEMBER")
                    target.role = role
                    a.family.record("MEMBER_ROLE_CHANGED", a.user.id, "made ${user(target.userId).wire().displayName} ${role.name.lowercase()}")
                    EventWire("MEMBER_ROLE_CHANGED", a.family.id, userId = target.userId, role = role)
                }
                broadcast(event)
                call.respond(Ack())
            }
            delete("members/{userId}") {
                val event = locked {
                    val a = access(call)
                    val target = a.family.members[call.parameters["userId"]] ?: deny(HttpStatusCode.NotFound, "Member not found")
                    val self = target.userId == a.user.id
                    // The owner removes anyone else, an admin only plain members; anyone but the owner may leave.
                    val allowed = when {
                        self -> a.role != Role.OWNER
                        a.role == Role.OWNER -> true
                        a.role == Role.ADMIN -> target.role == Role.MEMBER
                        else -> false
                    }
                    if (!allowed) deny(HttpStatusCode.Forbidden, "You can't remove this member")
                    a.family.members.remove(target.userId)
                    a.family.record("MEMBER_REMOVED", a.user.id, if (self) "left" else "removed ${user(target.userId).wire().displayName}")
                    EventWire("MEMBER_REMOVED", a.family.id, userId = target.userId)
                }
                broadcast(event)
                call.respond(Ack())
            }
            get("activity") {
                call.respond(
                    locked {
                        access(call).family.activity.asReversed()
                            .map { ActivityWire(it.kind, user(it.actorId).wire(), it.summary, it.occurredAt) }
                    },
                )
            }
        }
    }

    private fun Route.itemRoutes() {
        get("items") {
            val includeDone = call.request.queryParameters["includeDone"] == "true"
            call.respond(locked { access(call).family.items.values.filter { includeDone || !it.isDone }.map { it.wire() } })
        }
        post("items") {
            val text = call.receive<TextBody>().text.trim()
            val item = locked {
                val a = access(call)
                if (text.isEmpty()) deny(HttpStatusCode.BadRequest, "Text is required")
                val item = Item(newId(), a.family.id, text, a.user.id, now()).also { a.family.items[it.id] = it }
                a.family.touch()
                a.family.record("ITEM_ADDED", a.user.id, "added \"$text\"")
                item.wire()
            }
            broadcast(EventWire("ITEM_ADDED", item.familyId, item = item))
            call.respond(HttpStatusCode.Created, item)
        }
        // Declared before items/{itemId}; Ktor also prefers the literal segment.
        delete("items/done") {
            val events = locked {
                val a = access(call)
                val done = a.family.items.values.filter { it.isDone }
                done.forEach { a.family.items.remove(it.id) }
                if (done.isNotEmpty()) {
                    a.family.touch()
                    a.family.record("ITEMS_CLEARED", a.user.id, "cleared ${done.size} done item(s)")
                }
                done.map { EventWire("ITEM_REMOVED", a.family.id, itemId = it.id) }
            }
            events.forEach { broadcast(it) }
            call.respond(Ack())
        }
        put("items/{itemId}/done") {
            val isDone = call.receive<DoneBody>().isDone
            var event: EventWire? = null
            val item = locked {
                val a = access(call)
                val item = item(a, call)
                if (item.isDone != isDone) {
                    val now = now()
                    item.isDone = isDone
                    item.doneById = if (isDone) a.user.id else null
                    item.doneAt = if (isDone) now else null
                    item.updatedAt = now
                    a.family.touch()
                    a.family.record(
                        if (isDone) "ITEM_DONE" else "ITEM_UNDONE", a.user.id,
                        (if (isDone) "checked off \"" else "unchecked \"") + item.text + "\"",
                    )
                    val wire = item.wire()
                    event = EventWire(
                        "ITEM_DONE_CHANGED", a.family.id, item = wire, itemId = item.id,
                        isDone = isDone, doneBy = wire.doneBy, doneAt = wire.doneAt,
                    )
                }
                item.wire()
            }
            event?.let { broadcast(it) }
            call.respond(item)
        }
        patch("items/{itemId}") {
            val text = call.receive<TextBody>().text.trim()
            val item = locked {
                val a = access(call)
                val item = item(a, call)
                if (text.isEmpty()) deny(HttpStatusCode.BadRequest, "Text is required")
                item.text = text
                item.updatedAt = now()
                a.family.touch()
                a.family.record("ITEM_UPDATED", a.user.id, "renamed an item to \"$text\"")
                item.wire()
            }
            broadcast(EventWire("ITEM_UPDATED", item.familyId, item = item))
            call.respond(item)
        }
        delete("items/{itemId}") {
            val event = locked {
                val a = access(call)
                val item = item(a, call)
                a.family.items.remove(item.id)
                a.family.touch()
                a.family.record("ITEM_REMOVED", a.user.id, "removed \"${item.text}\"")
                EventWire("ITEM_REMOVED", a.family.id, itemId = item.id)
            }
            broadcast(event)
            call.respond(Ack())
        }
    }

    private fun Route.nicknameRoutes() {
        get("/nicknames") {
            call.respond(locked { nicknames[me(call).id].orEmpty().map { (target, nick) -> NicknameWire(target, nick) } })
        }
        put("/nicknames/{targetUserId}") {
            val nickname = call.receive<NicknameBody>().nickname?.trim()
            locked {
                val me = me(call)
                val target = call.parameters["targetUserId"]!!
                if (target !in users) deny(HttpStatusCode.NotFound, "No such user")
                val mine = nicknames.getOrPut(me.id) { LinkedHashMap() }
                // A blank nickname clears it.
                if (nickname.isNullOrEmpty()) mine.remove(target) else mine[target] = nickname
            }
            call.respond(Ack())
        }
    }
}

/** Starts the stand-in on 127.0.0.1, port from -Dfridgenotes.stubPort (default 8080), until the process ends. */
fun main() {
    val server = StubServer(System.getProperty("fridgenotes.stubPort")?.toIntOrNull() ?: 8080).start()
    Runtime.getRuntime().addShutdownHook(Thread { server.stop() })
    println("FridgeNotes server stand-in (in memory)")
    println("  REST:      ${server.httpUrl}")
    println("  WebSocket: ${server.wsUrl}")
    println("  Point the app at it: -Dfridgenotes.apiUrl=${server.httpUrl} -Dfridgenotes.wsUrl=${server.wsUrl}")
    println("  OTP codes are printed here when requested.")
    Thread.currentThread().join()
}
