package com.fenlanix.android.billpayment

import android.app.Application
import android.content.Intent
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.HomeRevamp.Activities.FragmentContainerActivity
import com.fenlanix.android.R
import com.fenlanix.android.dev.logIn
import com.fenlanix.android.dev.settle
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.RemoteConfigManager

/**
 * Bill payment (A35): with "Pay Bills" in the More menu (the home_config remote setting lists it), a
 * logged-in user taps it; the app gets a token and the partner link from the backend (api/setu) and opens
 * BillPaymentWebView, which loads that link.
 */
@RunWith(RobolectricTestRunner::class)
class BillPaymentJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun payBillsOpensThePartnerLinkInTheWebView() {
        logIn(app, "9888300001")
        RemoteConfigManager.getInstance()
        settle()
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf<String, Any>("home_config" to
            """{"moreSectionList": [{"id": 3, "title": "Pay Bills", "custom_image": "", "redirection": ""}]}"""))
        settle()

        val more = Robolectric.buildActivity(FragmentContainerActivity::class.java,
            Intent(app, FragmentContainerActivity::class.java)).setup().visible().get()
        settle()
        val list = more.findViewById<RecyclerView>(R.id.recyclerView)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val item = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.title).text.toString() == "Pay Bills" }
        item.performClick()
        settle()

        val opened = shadowOf(more).nextStartedActivity
        assertEquals(BillPaymentWebView::class.java.name, opened.component!!.className)
        val link = opened.getStringExtra("loadUrl")!!
        assertTrue("link: $link", link.contains("/page/setu?lead="))

        val web = Robolectric.buildActivity(BillPaymentWebView::class.java, opened).setup().get()
        assertEquals(link, shadowOf(web.findViewById<WebView>(R.id.webView_bill)).lastLoadedUrl)
    }
}
