package com.fenlanix.android.splash

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.HomeRevamp.Activities.HomeActivityNew
import com.fenlanix.android.activity.AppUnderMaintianance
import com.fenlanix.android.dev.logIn
import com.fenlanix.android.dev.settle
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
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
    fun restoreRemoteConfig() {
        val task = FirebaseRemoteConfig.getInstance().setDefaultsAsync(com.fenlanix.android.R.xml.remote_config_defaults)
        repeat(50) { if (!task.isComplete) settle() }
    }

    /** The values the remote-config console would serve (as in-app defaults, since no fetch reaches Firebase). */
    private fun remoteConfig(vararg values: Pair<String, Any>) {
        unnamed.RemoteConfigManager.getInstance()
        val task = FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf(*values))
        repeat(50) { if (!task.isComplete) settle() }
        assertTrue(task.isSuccessful)
    }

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

        remoteConfig("app_maintainence_version" to "488")
        assertEquals(HomeActivityNew::class.java.name, openApp())

        remoteConfig("app_maintainence_version" to "489")
        assertEquals(AppUnderMaintianance::class.java.name, openApp())
        Robolectric.buildActivity(AppUnderMaintianance::class.java).setup().visible()
    }
}
