package com.fenlanix.android.activity

import android.app.Application
import android.content.Intent
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.HomeRevamp.Activities.HomeActivityNew
import com.fenlanix.android.R
import com.fenlanix.android.dev.logIn
import com.fenlanix.android.dev.nextStarted
import com.fenlanix.android.dev.openMore
import com.fenlanix.android.dev.openMoreRow
import com.fenlanix.android.dev.settle
import com.fenlanix.android.dev.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.AppConfig
import unnamed.PrefsUtil

/**
 * Legal pages and T&C consent (A7): from More (the home's top bar) the user opens "Terms & Conditions", which shows the
 * terms page of the app's server in a web view under its title; a user who accepted an older T&C version is
 * asked again on home (the popup says the terms changed), and accepting records the new version with the backend, after which the home no longer asks.
 */
@RunWith(RobolectricTestRunner::class)
class LegalPagesJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @get:org.junit.Rule
    val process = com.fenlanix.android.dev.FreshProcess()

    @Test
    fun termsFromTheMoreMenuShowTheServersTermsPage() {
        logIn(app, "9822000007")
        val more = openMore(app, process.homes)
        openMoreRow(more, "Terms & Conditions")

        val toTerms = nextStarted(app)
        assertEquals(PrivacyPolicyActivityDHM::class.java.name, toTerms.component!!.className)
        val page = Robolectric.buildActivity(PrivacyPolicyActivityDHM::class.java, toTerms).setup().visible().get()
        settle()
        assertEquals(page.getString(R.string.title_tnc), page.findViewById<TextView>(R.id.toolbar_title).text.toString())
        val web = page.findViewById<android.webkit.WebView>(R.id.webView_tnc)
        assertEquals(AppConfig.baseUrl + "page/terms", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun aChangedTermsVersionIsAskedOnceAndRecorded() {
        logIn(app, "9822000017")
        val prefs = PrefsUtil.getInstance(app)
        val latest = prefs.latestTncVersion
        prefs.setOldPrivacyVersion("0")

        Robolectric.buildActivity(HomeActivityNew::class.java, Intent(app, HomeActivityNew::class.java)).also { process.homes += it }.setup().visible()
        fun popup() = ShadowDialog.getShownDialogs().singleOrNull { it.isShowing && it.findViewById<android.view.View>(R.id.llTnc) != null }
        waitFor("the T&C popup") { popup() != null }
        val shown = popup()!!
        assertEquals("Our Terms & Conditions have changed", (shown.findViewById<android.view.ViewGroup>(R.id.llTnc).getChildAt(0) as TextView).text.toString())
        assertEquals("I Accept", shown.findViewById<TextView>(R.id.tvOk).text.toString())
        shown.findViewById<TextView>(R.id.tvOk).performClick()
        waitFor("the accepted version recorded") { prefs.storedTncVersion == latest }
        assertFalse(shown.isShowing)

        // The next home start asks the server again (api/login): the version accepted is the latest, no popup.
        prefs.setNewPrivacyVersion("")
        Robolectric.buildActivity(HomeActivityNew::class.java, Intent(app, HomeActivityNew::class.java)).also { process.homes += it }.setup().visible()
        waitFor("the home's login answer") { prefs.latestTncVersion.isNotEmpty() }
        settle()
        assertEquals(latest, prefs.latestTncVersion)
        assertEquals(null, popup())
    }
}
