/*
 * Tests the push messaging service by calling its callbacks directly on a service that Robolectric
 * builds, without going through Firebase delivery. The first test signs PHONE in on the stub
 * server, hands the service a new token, then polls the server until it records that token for the
 * phone. The second test delivers a data-only message and inspects the one notification posted to
 * the shadowed NotificationManager.
 */
package com.zallevan.fridgenotes.push

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import com.zallevan.fridgenotes.MainActivity
import com.zallevan.fridgenotes.R
import com.zallevan.fridgenotes.StubServerRule
import com.zallevan.fridgenotes.core.push.FridgeNotesMessagingService
import com.zallevan.fridgenotes.storeSignedIn
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Issue 10's push jobs, with the service's callbacks made as Firebase would make them. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    @get:Rule val stub = StubServerRule()

    private val context: Context get() = ApplicationProvider.getApplicationContext()

    /**
     * Each call builds and creates a fresh service, so onCreate has run before any callback is
     * made on it.
     */
    private fun service() = Robolectric.buildService(FridgeNotesMessagingService::class.java).create().get()

    @Test
    fun aRenewedTokenReachesTheServer() {
        storeSignedIn(stub.signIn(PHONE, "Avery"))
        service().onNewToken("device-token-1")
        // The upload runs on a background thread.
        val deadline = System.currentTimeMillis() + 10_000
        // Checks every 100 ms for at most 10 s and stops as soon as a token is recorded, so a
        // timeout leaves null for the assertion to report.
        while (stub.server.pushTokenOf(PHONE) == null && System.currentTimeMillis() < deadline) Thread.sleep(100)
        assertEquals("device-token-1", stub.server.pushTokenOf(PHONE))
    }

    @Test
    fun aMessageShowsANotificationThatOpensTheApp() {
        // The message has only data fields and no notification payload, so the notification
        // checked below comes from the service's own handling of "title" and "body".
        service().onMessageReceived(
            RemoteMessage.Builder("fridge@fcm.googleapis.com").setMessageId("m1")
                .addData("title", "Home Fridge").addData("body", "Sara added Milk").build(),
        )
        // single() fails if no notification or more than one was posted.
        val shown = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Home Fridge", shown.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Sara added Milk", shown.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(R.drawable.ic_notification, shown.smallIcon.resId)
        // The tap target is read from the content PendingIntent's saved intent, which must name
        // MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(shown.contentIntent).savedIntent.component?.className)
    }

    private companion object {
        const val PHONE = "+989121234567"
    }
}
