package com.zallevan.fridgenotes.data

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.work.impl.WorkManagerImpl
import androidx.work.testing.WorkManagerTestInitHelper
import com.zallevan.fridgenotes.StubServerRule
import com.zallevan.fridgenotes.core.database.AppDatabase
import com.zallevan.fridgenotes.core.result.Result
import com.zallevan.fridgenotes.core.session.SessionManagerImpl
import com.zallevan.fridgenotes.core.sync.SyncEngine
import com.zallevan.fridgenotes.core.sync.SyncSchedulerImpl
import com.zallevan.fridgenotes.core.websocket.FamilyWebSocketClient
import com.zallevan.fridgenotes.data.repository.AuthRepositoryImpl
import com.zallevan.fridgenotes.data.repository.FamilyRepositoryImpl
import com.zallevan.fridgenotes.data.repository.ItemRepositoryImpl
import com.zallevan.fridgenotes.data.repository.NicknameRepositoryImpl
import com.zallevan.fridgenotes.data.repository.UserRepositoryImpl
import com.zallevan.fridgenotes.di.NetworkModule
import com.zallevan.fridgenotes.domain.model.AuthSession
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource

/**
 * The app's data classes wired as its Hilt modules wire them (NetworkModule's HttpClient, the session store,
 * DatabaseModule's DAOs — here of an in-memory database — and the repositories), against the stand-in that
 * [stub] starts. WorkManager is the test one, so queued syncs wait for the test to drain them itself.
 */
class AppParts(private val stub: StubServerRule) : ExternalResource() {
    val context: Context = ApplicationProvider.getApplicationContext()
    val session = SessionManagerImpl(context)
    lateinit var db: AppDatabase
    val http = NetworkModule.provideHttpClient(session)
    val auth by lazy { AuthRepositoryImpl(http, session, db.userDao(), db.familyDao()) }
    val users by lazy { UserRepositoryImpl(http, db.userDao()) }
    val families by lazy { FamilyRepositoryImpl(http, db.familyDao()) }
    val nicknames = NicknameRepositoryImpl(http)
    val syncEngine by lazy { SyncEngine(http, db.itemDao(), db.pendingMutationDao()) }
    val items by lazy {
        ItemRepositoryImpl(http, db.itemDao(), db.pendingMutationDao(), SyncSchedulerImpl(context), syncEngine, context)
    }
    val webSocket = FamilyWebSocketClient(http)

    override fun before() {
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
        runBlocking { session.clearSession() }
    }

    override fun after() {
        http.close()
        db.close()
        // Later test classes in this JVM get the app's own WorkManager again.
        WorkManagerImpl.setDelegate(null)
        // The session store outlives this test in the JVM; leave it signed out for the next.
        runBlocking { session.clearSession() }
    }

    /** Signs in through the app's AuthRepository with the code the stand-in sent, as the sign-in screen does. */
    suspend fun signIn(phone: String, name: String? = null): AuthSession {
        assertTrue(auth.requestOtp(phone) is Result.Success)
        val session = auth.verifyOtp(phone, stub.server.lastOtp(phone)!!).data
        return if (name == null) session else session.copy(user = users.updateMe(name = name).data)
    }

    /** A request as the person holding [token], straight to the stand-in, parsed. */
    fun call(method: String, path: String, token: String, json: String? = null): JsonObject =
        Json.parseToJsonElement(stub.call(method, path, token, json)).jsonObject

    fun callList(method: String, path: String, token: String): JsonArray =
        Json.parseToJsonElement(stub.call(method, path, token)).jsonArray
}

/** The value of a Result the test expects to succeed; otherwise fails with its error. */
val <T> Result<T>.data: T
    get() = when (this) {
        is Result.Success -> data
        is Result.Error -> throw AssertionError("expected success, got error: $message", cause)
        Result.Loading -> throw AssertionError("expected success, got Loading")
    }
