package com.fenlanix.android.splash

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.HomeRevamp.Activities.HomeActivityNew
import com.fenlanix.android.activity.AppUnderMaintianance
import com.fenlanix.android.dev.logIn
import com.fenlanix.android.dev.settle
import com.fenlanix.android.dev.defaultRemoteConfig
import com.fenlanix.android.dev.remoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * App update and maintenance gate (A6): while remote config names this build (version code 489) as under
 * maintenance, a logged-in user who opens the app gets the maintenance screen instead of home; a config naming
 * another version lets the user through to home.
 */
@RunWith(RobolectricTestRunner::class)
class MaintenanceGateJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @get:org.junit.Rule
    val process = com.fenlanix.android.dev.FreshProcess()

    /** Back to the app's own in-app defaults, which the next test's app starts from. */
    @After
    fun restoreRemoteConfig() = defaultRemoteConfig()

    private fun openApp(): String {
        while (shadowOf(app).nextStartedActivity != null) continue
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        settle()
        assertTrue(splash.isFinishing)
        return shadowOf(splash).nextStartedActivity.component!!.className
    }

    @Test
    fun onlyTheNamedVersionIsHeldAtMaintenance() {
        logIn(app, "9822000006")

        assertTrue(remoteConfig("app_maintainence_version" to "488"))
        assertEquals(HomeActivityNew::class.java.name, openApp())

        assertTrue(remoteConfig("app_maintainence_version" to "489"))
        assertEquals(AppUnderMaintianance::class.java.name, openApp())
        Robolectric.buildActivity(AppUnderMaintianance::class.java).setup().visible()
    }
}
