package com.fenlanix.android.splash

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.HomeRevamp.Activities.HomeActivityNew
import com.fenlanix.android.activity.AppUnderMaintianance
import com.fenlanix.android.dev.logIn
import com.fenlanix.android.dev.nextStarted
import com.fenlanix.android.dev.online
import com.fenlanix.android.dev.settle
import com.fenlanix.android.dev.texts
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Maintenance gate (A6) through the Realtime Database: when the database's "data" node says the server is
 * under maintenance, the splash (SplashViewModel) and, for a logged-in user, home (HomeRepository) send the
 * user to the maintenance screen, which tells the user the app is under maintenance. The database stand-in reads this test's copy of the data (setting
 * firebase.rtdb) in place of the app's asset.
 */
@RunWith(RobolectricTestRunner::class)
class MaintenanceJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val data = File.createTempFile("firebase_rtdb", ".json")

    @Before
    fun underMaintenance() {
        data.writeText("""{"data": {"isUnderMaintainance": true}}""")
        System.setProperty("firebase.rtdb", data.path)
    }

    @After
    fun restore() {
        System.clearProperty("firebase.rtdb")
        data.delete()
    }

    private fun started(activity: Activity): List<String> =
        generateSequence { shadowOf(activity).nextStartedActivity }.map { it.component!!.className }.toList()

    @Test
    fun splashOpensTheMaintenanceScreen() {
        online(app)
        Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val toMaintenance = generateSequence { nextStarted(app) }.first { it.component!!.className == AppUnderMaintianance::class.java.name }
        val screen = Robolectric.buildActivity(AppUnderMaintianance::class.java, toMaintenance).setup().visible().get()
        assertTrue(texts(screen.window.decorView).contains("The app is under maintenance. Please try again in a little while."))
    }

    @Test
    fun homeOpensTheMaintenanceScreenForALoggedInUser() {
        System.clearProperty("firebase.rtdb")
        logIn(app, "9888100001")
        System.setProperty("firebase.rtdb", data.path)
        val home = Robolectric.buildActivity(HomeActivityNew::class.java, Intent(app, HomeActivityNew::class.java)).setup().get()
        settle()
        val screens = started(home)
        assertTrue("started: $screens", screens.contains(AppUnderMaintianance::class.java.name))
        assertTrue(home.isFinishing)
    }
}
