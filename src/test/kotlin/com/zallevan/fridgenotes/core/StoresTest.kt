/*
 * Checks the two DataStore-backed stores on Robolectric's application context. It covers settings
 * defaults and their persistence, the session's token and onboarding flag, and revocation of a
 * session. A fresh Impl on the same context stands for a reopened app, because the data lives in
 * the shared store rather than in the object. Each test runs between two calls of empty, which
 * wipe the settings keys and the session.
 */
package com.zallevan.fridgenotes.core

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.test.core.app.ApplicationProvider
import com.zallevan.fridgenotes.core.session.SessionManagerImpl
import com.zallevan.fridgenotes.core.settings.AppLanguage
import com.zallevan.fridgenotes.core.settings.AppSettingsImpl
import com.zallevan.fridgenotes.core.settings.SettingsData
import com.zallevan.fridgenotes.core.settings.ThemeMode
import com.zallevan.fridgenotes.core.settings.settingsDataStore
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The settings store (AppSettingsImpl) and the session store (SessionManagerImpl). Their DataStores live as long as
 * the test JVM, so each test starts and ends with them empty.
 */
@RunWith(RobolectricTestRunner::class)
class StoresTest {
    /**
     * Every store here is made on this one context, so each instance reads the same underlying
     * data.
     */
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Before
    @After
    fun empty(): Unit = runBlocking {
        // Clearing the raw DataStore removes every key, so the next read gives each setting its
        // default.
        context.settingsDataStore.edit { it.clear() }
        SessionManagerImpl(context).clearSession()
    }

    @Test
    fun settingsStartAtTheirDefaultsAndKeepWhatIsChosen(): Unit = runBlocking {
        val settings = AppSettingsImpl(context)
        assertEquals(SettingsData(ThemeMode.SYSTEM, AppLanguage.ENGLISH, notificationsEnabled = true), settings.settingsFlow.first())
        assertFalse(settings.hasSeenIntroOnboardingFlow.first())

        settings.setThemeMode(ThemeMode.DARK)
        settings.setLanguage(AppLanguage.FARSI)
        settings.setNotificationsEnabled(false)
        settings.setHasSeenIntroOnboarding(true)

        // A new instance sees the writes, so they were persisted to the store and not just held in
        // the instance.
        val reopened = AppSettingsImpl(context)
        assertEquals(ThemeMode.DARK, reopened.themeModeFlow.first())
        assertEquals(AppLanguage.FARSI, reopened.languageFlow.first())
        assertFalse(reopened.notificationsEnabledFlow.first())
        assertTrue(reopened.hasSeenIntroOnboardingFlow.first())

        // A theme name this version does not know falls back to the system theme.
        context.settingsDataStore.edit { it[stringPreferencesKey("theme_mode")] = "SEPIA" }
        // Read on the same reopened instance: its flow follows the store, so the raw edit above
        // shows without a new object.
        assertEquals(ThemeMode.SYSTEM, reopened.themeModeFlow.first())
    }

    @Test
    fun theSessionKeepsTokenAndOnboardingUntilCleared(): Unit = runBlocking {
        val session = SessionManagerImpl(context)
        // Null, not an empty string, means signed out.
        assertNull(session.tokenFlow.first())
        assertFalse(session.onboardingCompletedFlow.first())

        session.saveToken("token-1")
        session.setOnboardingCompleted(true)
        val reopened = SessionManagerImpl(context)
        assertEquals("token-1", reopened.tokenFlow.first())
        assertTrue(reopened.onboardingCompletedFlow.first())

        reopened.clearSession()
        // Checked on the first instance after the second one cleared, showing both read the one
        // store.
        assertNull(session.tokenFlow.first())
        assertFalse(session.onboardingCompletedFlow.first())
    }

    @Test
    fun revokingClearsTheSessionAndTellsCollectorsOnlyWhenSignedIn(): Unit = runBlocking {
        val session = SessionManagerImpl(context)
        // An unlimited channel means send never suspends the collector, and tryReceive can tell
        // whether anything arrived.
        val revoked = Channel<Unit>(Channel.UNLIMITED)
        // UNDISPATCHED runs the collector up to its first suspension at once, so it is already
        // collecting before the first revokeSession on runBlocking's single thread.
        val collector = launch(start = CoroutineStart.UNDISPATCHED) { session.sessionRevokedFlow.collect { revoked.send(it) } }

        session.revokeSession()
        // tryReceive fails on an empty channel, so revoking with nothing stored must have emitted
        // nothing.
        assertTrue("nothing stored, nothing to revoke", revoked.tryReceive().isFailure)

        session.saveToken("token-1")
        session.setOnboardingCompleted(true)
        session.revokeSession()
        // Waits up to five seconds for the one revocation event; a timeout fails the test.
        withTimeout(5_000) { revoked.receive() }
        assertNull(session.tokenFlow.first())
        assertFalse(session.onboardingCompletedFlow.first())
        // Cancelled so that runBlocking, which waits for its children, can return.
        collector.cancel()
    }
}
