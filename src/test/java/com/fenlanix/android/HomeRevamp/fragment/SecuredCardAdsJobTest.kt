package com.fenlanix.android.HomeRevamp.fragment

import android.app.Application
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.HomeRevamp.Activities.HomeActivityNew
import com.fenlanix.android.R
import com.fenlanix.android.activity.WebViewActivityPL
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
import unnamed.AppConfig

/**
 * Secured-card ads (A44): the home screen shows the secured (FD-backed) cards that the backend offers the user
 * and that remote config describes (the Kotak 811 card of stubs/backend/data/lender_offers.json; a described
 * card the backend does not offer stays hidden); "Apply" asks the backend for the card's application page and
 * opens it in the in-app web view.
 */
@RunWith(RobolectricTestRunner::class)
class SecuredCardAdsJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @get:org.junit.Rule
    val process = com.fenlanix.android.dev.FreshProcess()

    /** Back to the app's own in-app defaults, which the next test's app starts from. */
    @After
    fun restoreRemoteConfig() = defaultRemoteConfig()

    @Test
    fun applyOnTheOfferedSecuredCardOpensItsApplicationPage() {
        logIn(app, "9822000044")
        remoteConfig("secureCCAdsDescriptionData" to
            """{"data":[{"CCAdsProductId":"104","CCAds_title":"Kotak 811 secured card","CCAds_features":[{"feature_description":"Against a fixed deposit"}]},
               {"CCAdsProductId":"999","CCAds_title":"Not offered"}]}""")

        val home = Robolectric.buildActivity(HomeActivityNew::class.java, Intent(app, HomeActivityNew::class.java)).also { process.homes += it }.setup().visible().get()
        settle()
        while (shadowOf(app).nextStartedActivity != null) continue
        val ads = home.findViewById<RecyclerView>(R.id.rvSecureAds)
        assertTrue(ads.isShown)
        assertEquals(1, ads.adapter!!.itemCount)
        val card = ads.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Kotak 811 secured card", card.findViewById<TextView>(R.id.tvTitleField).text.toString())
        card.findViewById<TextView>(R.id.tvApplyBtn).performClick()
        settle()

        val page = shadowOf(home).nextStartedActivity
        assertEquals(WebViewActivityPL::class.java.name, page.component!!.className)
        assertTrue(page.getStringExtra("loadUrl")!!.startsWith(AppConfig.baseUrl + "page/apply/KOTAK811?u="))
    }
}
