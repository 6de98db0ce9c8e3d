package com.fenlanix.android.fcm

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenlanix.android.HomeRevamp.Activities.FragmentContainerActivity
import com.fenlanix.android.HomeRevamp.Activities.HomeActivityNew
import com.fenlanix.android.R
import com.fenlanix.android.database.FenlanixRoomDatabase
import com.fenlanix.android.dev.nextStarted
import com.fenlanix.android.dev.startProviders
import com.fenlanix.android.dev.waitFor
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.splash.SplashActivity
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Executors

/**
 * Notifications (A42): a push message with a notification payload reaches the app's messaging service,
 * which shows it in the status bar under the app's title; tapping it opens the app at its splash screen.
 * The home's bell opens the list of the notifications the app received (MainDB table notification);
 * tapping one marks it viewed.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationsJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @get:org.junit.Rule
    val process = com.fenlanix.android.dev.FreshProcess()

    @Test
    fun aPushIsShownAndListedUnderTheHomesBell() {
        startProviders(app)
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

        val home = Robolectric.buildActivity(HomeActivityNew::class.java, Intent(app, HomeActivityNew::class.java)).also { process.homes += it }.setup().visible().get()
        waitFor("the home's bell") { home.findViewById<View>(R.id.ivHomeNotifications)?.isShown == true }
        while (shadowOf(app).nextStartedActivity != null) continue
        home.findViewById<View>(R.id.ivHomeNotifications).performClick()
        val screen = Robolectric.buildActivity(FragmentContainerActivity::class.java, nextStarted(app)).setup().visible().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvNotifications)
        waitFor("the received notification listed") { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals(View.GONE, screen.findViewById<View>(R.id.tvNoNotifications).visibility)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 1920)
        val row = list.getChildAt(0)
        assertEquals("CreditNest", row.findViewById<TextView>(R.id.tvNotificationTitle).text.toString())
        assertEquals("Your credit report for December is ready", row.findViewById<TextView>(R.id.tvSubTitle).text.toString())

        row.findViewById<View>(R.id.svNotificationItem).performClick()
        waitFor("the notification marked viewed") { onIo { FenlanixRoomDatabase.getInstance(app).openHelper.readableDatabase
            .query("SELECT isViewed FROM notification").use { it.moveToFirst() && it.getInt(0) == 1 } } }
    }

    private fun <T> onIo(work: () -> T): T = Executors.newSingleThreadExecutor().submit(work).get()
}
