package com.fenlanix.android.fcm

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.splash.SplashActivity
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Notifications (A42): a push message with a notification payload reaches the app's messaging service,
 * which shows it in the status bar under the app's title; tapping it opens the app at its splash screen.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationsJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun pushMessageIsShownAndOpensTheApp() {
        val service = Robolectric.buildService(NotificationFCM::class.java).create().get()
        val payload = Bundle().apply {
            putString("from", "1234567890")
            putString("gcm.n.e", "1")
            putString("gcm.n.title", "Offer")
            putString("gcm.n.body", "Your credit report for December is ready")
        }
        service.onMessageReceived(RemoteMessage(payload))

        val manager = app.getSystemService(NotificationManager::class.java)
        val shown = shadowOf(manager).allNotifications
        assertEquals(1, shown.size)
        val n = shown[0]
        assertEquals("CreditNest", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Your credit report for December is ready", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString())

        val tap = shadowOf(n.contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, tap.component!!.className)
    }
}
