package com.fenlanix.android.splash

import android.app.Application
import android.content.Intent
import android.content.pm.ShortcutManager
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.HomeRevamp.Activities.HomeActivityNew
import com.fenlanix.android.ccStepper.CCStepperActivity
import com.fenlanix.android.dev.logIn
import com.fenlanix.android.dev.settle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Deep links and launcher shortcuts (A45): the app publishes its launcher shortcuts; a logged-in user who taps
 * "Credit Card" goes through splash and home straight to the credit-card journey; a link to another site opens
 * in the browser, while one to the app's own domain stays in the app.
 */
@RunWith(RobolectricTestRunner::class)
class DeepLinkJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @get:org.junit.Rule
    val process = com.fenlanix.android.dev.FreshProcess()

    /** Opens the app with this launch intent and returns what home starts for it. */
    private fun open(launch: Intent): List<Intent> {
        while (shadowOf(app).nextStartedActivity != null) continue
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        settle()
        val toHome = shadowOf(app).nextStartedActivity
        assertEquals(HomeActivityNew::class.java.name, toHome.component!!.className)
        Robolectric.buildActivity(HomeActivityNew::class.java, toHome).also { process.homes += it }.setup().visible()
        settle()
        assertTrue(splash.isFinishing)
        return generateSequence { shadowOf(app).nextStartedActivity }.toList()
    }

    @Test
    fun theCreditCardShortcutOpensTheCardJourney() {
        logIn(app, "9822000045")
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        settle()
        val shortcuts = app.getSystemService(ShortcutManager::class.java).dynamicShortcuts
        assertEquals(listOf("Credit Card", "Need Loan?", "Digital Gold"), shortcuts.map { it.shortLabel.toString() })

        val started = open(shortcuts.first { it.shortLabel == "Credit Card" }.intent!!)
        val journey = started.single { it.component?.className == CCStepperActivity::class.java.name }
        assertEquals("Deeplink", journey.getStringExtra("User_Landing_Source"))
    }

    @Test
    fun otherSitesOpenInTheBrowserButTheAppsOwnDomainDoesNot() {
        logIn(app, "9822000046")
        val link = { url: String -> Intent(app, SplashActivity::class.java).setAction(Intent.ACTION_VIEW).putExtra("wzrk_dl", url) }

        val browser = open(link("https://partner.example/festive-offer?x=1")).single { it.action == Intent.ACTION_VIEW }
        assertEquals("https://partner.example/festive-offer", browser.dataString)

        assertTrue(open(link("https://loanportal.example/festive-offer")).none { it.action == Intent.ACTION_VIEW })
    }
}
