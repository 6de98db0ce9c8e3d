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
import com.fenlanix.android.HomeRevamp.Model.NotificationTable
import com.fenlanix.android.R
import com.fenlanix.android.activity.LoadWebActivity
import com.fenlanix.android.database.FenlanixRoomDatabase
import com.fenlanix.android.dev.settle
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.splash.SplashActivity
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Executors

/**
 * Notifications (A42): a push message with a notification payload reaches the app's messaging service,
 * which shows it in the status bar under the app's title; tapping it opens the app at its splash screen.
 * The home's bell opens the list of the notifications the app keeps (MainDB table notification); tapping
 * one marks it viewed and opens its link in the app's web view.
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

    @Test
    fun bellListsTheKeptNotificationsAndOpensOne() {
        // a phone starts the manifest's content providers with the app; Robolectric only on first use
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java)
        val dao = FenlanixRoomDatabase.getInstance(app).notificationDAO
        onIo { dao.insert(NotificationTable("Gold price drop", "Gold is 2% cheaper today", "", "https://service.example/gold", "17 Dec, 10:00", false)) }

        val screen = Robolectric.buildActivity(FragmentContainerActivity::class.java,
            Intent(app, FragmentContainerActivity::class.java).putExtra("load_fragment", "notifications")).setup().visible().get()
        settle()
        val list = screen.findViewById<RecyclerView>(R.id.rvNotifications)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.tvNoNotifications).visibility)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 1920)
        val row = list.getChildAt(0)
        assertEquals("Gold price drop", row.findViewById<TextView>(R.id.tvNotificationTitle).text.toString())
        assertEquals("Gold is 2% cheaper today", row.findViewById<TextView>(R.id.tvSubTitle).text.toString())

        row.findViewById<View>(R.id.svNotificationItem).performClick()
        settle()
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(LoadWebActivity::class.java.name, opened.component!!.className)
        assertEquals("https://service.example/gold", opened.getStringExtra("NOTIFICATION_SEC_ID_KEY"))
        assertTrue(onIo { FenlanixRoomDatabase.getInstance(app).openHelper.readableDatabase
            .query("SELECT isViewed FROM notification").use { it.moveToFirst() && it.getInt(0) == 1 } })
    }

    private fun <T> onIo(work: () -> T): T = Executors.newSingleThreadExecutor().submit(work).get()
}
