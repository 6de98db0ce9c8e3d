package com.fenlanix.android.activity

import android.app.Application
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.HomeRevamp.Activities.FragmentContainerActivity
import com.fenlanix.android.HomeRevamp.Activities.HomeActivityNew
import com.fenlanix.android.R
import com.fenlanix.android.dev.logIn
import com.fenlanix.android.dev.settle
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
 * Legal pages and T&C consent (A7): from the More menu the user opens "Terms & Conditions", which shows the
 * terms page of the app's server in a web view under its title; a user who accepted an older T&C version is
 * asked again on home, and OK records the new version with the backend.
 */
@RunWith(RobolectricTestRunner::class)
class LegalPagesJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @get:org.junit.Rule
    val process = com.fenlanix.android.dev.FreshProcess()

    @Test
    fun termsFromTheMoreMenuShowTheServersTermsPage() {
        logIn(app, "9822000007")
        while (shadowOf(app).nextStartedActivity != null) continue
        val more = Robolectric.buildActivity(FragmentContainerActivity::class.java).setup().visible().get()
        settle()
        val list = more.findViewById<RecyclerView>(R.id.recyclerView)
        val row = (0 until list.adapter!!.itemCount).first {
            list.scrollToPosition(it); shadowOf(android.os.Looper.getMainLooper()).idle()
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.title).text.toString() == "Terms & Conditions"
        }
        list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        settle()

        val toTerms = shadowOf(more).nextStartedActivity
        assertEquals(PrivacyPolicyActivityDHM::class.java.name, toTerms.component!!.className)
        val page = Robolectric.buildActivity(PrivacyPolicyActivityDHM::class.java, toTerms).setup().visible().get()
        settle()
        assertEquals(page.getString(R.string.title_tnc), page.findViewById<TextView>(R.id.toolbar_title).text.toString())
        val web = page.findViewById<android.webkit.WebView>(R.id.webView_tnc)
        assertEquals(AppConfig.baseUrl + "page/terms", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun aChangedTermsVersionIsAskedAgainAndRecorded() {
        logIn(app, "9822000017")
        val prefs = PrefsUtil.getInstance(app)
        val latest = prefs.latestTncVersion
        prefs.setOldPrivacyVersion("0")

        Robolectric.buildActivity(HomeActivityNew::class.java, Intent(app, HomeActivityNew::class.java)).also { process.homes += it }.setup().visible()
        settle()
        val popup = ShadowDialog.getShownDialogs().single { it.isShowing && it.findViewById<android.view.View>(R.id.llTnc) != null }
        popup.findViewById<TextView>(R.id.tvOk).performClick()
        settle()

        assertFalse(popup.isShowing)
        assertEquals(latest, prefs.storedTncVersion)
    }
}
