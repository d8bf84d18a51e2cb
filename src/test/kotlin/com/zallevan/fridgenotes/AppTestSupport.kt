package com.zallevan.fridgenotes

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.datastore.preferences.core.edit
import com.zallevan.fridgenotes.core.activity.activityDataStore
import com.zallevan.fridgenotes.core.session.SessionManagerImpl
import com.zallevan.fridgenotes.core.session.dataStore
import com.zallevan.fridgenotes.core.settings.AppSettingsImpl
import com.zallevan.fridgenotes.core.settings.settingsDataStore
import com.zallevan.fridgenotes.stubs.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse

/** The server stand-in on the port surefire points the app's settings at, for one test. */
class StubServerRule : ExternalResource() {
    lateinit var server: StubServer

    override fun before() {
        server = StubServer(System.getProperty("fridgenotes.stubPort").toInt()).start()
        // The app's DataStores outlive a test in the same JVM: start each one as a fresh install does.
        runBlocking {
            val context = ApplicationProvider.getApplicationContext<Context>()
            listOf(context.dataStore, context.settingsDataStore, context.activityDataStore).forEach { it.edit { p -> p.clear() } }
        }
    }

    override fun after() = server.stop()

    /** Another person (or the tester) signs in over HTTP as the app would; returns their bearer token. */
    fun signIn(phone: String, name: String? = null): String {
        call("POST", "auth/otp/request", null, """{"phoneNumber":"$phone","appSignature":null}""")
        val body = call("POST", "auth/otp/verify", null, """{"phoneNumber":"$phone","otp":"${server.lastOtp(phone)}"}""")
        val token = Regex("\"accessToken\"\\s*:\\s*\"([^\"]+)\"").find(body)!!.groupValues[1]
        if (name != null) call("PATCH", "users/me", token, """{"name":"$name"}""")
        return token
    }

    /** One request to the stand-in; returns the body (status checks are the test's). */
    fun call(method: String, path: String, token: String?, json: String? = null): String {
        val request = HttpRequest.newBuilder(URI("${server.httpUrl}/$path"))
            .header("Content-Type", "application/json")
            .apply { if (token != null) header("Authorization", "Bearer $token") }
            .method(method, json?.let { HttpRequest.BodyPublishers.ofString(it) } ?: HttpRequest.BodyPublishers.noBody())
            .build()
        return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body()
    }
}

/** Stores a token and the intro as seen in the app's own stores, as a person who signed in earlier leaves them. */
fun storeSignedIn(token: String) = runBlocking {
    val context = ApplicationProvider.getApplicationContext<Context>()
    SessionManagerImpl(context).saveToken(token)
    AppSettingsImpl(context).setHasSeenIntroOnboarding(true)
}
