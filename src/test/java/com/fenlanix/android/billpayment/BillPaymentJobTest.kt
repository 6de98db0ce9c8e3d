package com.fenlanix.android.billpayment

import android.app.Application
import android.content.Intent
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.R
import com.fenlanix.android.dev.logIn
import com.fenlanix.android.dev.nextStarted
import com.fenlanix.android.dev.openMore
import com.fenlanix.android.dev.openMoreRow
import com.fenlanix.android.dev.remoteConfig
import com.fenlanix.android.dev.settle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Bill payment (A35): with "Pay Bills" in More (the home_config remote setting lists it), a logged-in user
 * opens More from the home's top bar and taps it; the app gets a token and the partner link from the backend (api/setu) and opens
 * BillPaymentWebView, which loads that link.
 */
@RunWith(RobolectricTestRunner::class)
class BillPaymentJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @get:org.junit.Rule
    val process = com.fenlanix.android.dev.FreshProcess()

    @Test
    fun payBillsOpensThePartnerLinkInTheWebView() {
        val opened = tapPayBills("9888300001")
        assertEquals(BillPaymentWebView::class.java.name, opened.component!!.className)
        val link = opened.getStringExtra("loadUrl")!!
        assertTrue("link: $link", link.contains("/page/setu?lead="))

        val web = Robolectric.buildActivity(BillPaymentWebView::class.java, opened).setup().get()
        assertEquals(link, shadowOf(web.findViewById<WebView>(R.id.webView_bill)).lastLoadedUrl)
    }

    /** The "Please wait" loader shown while the partner page opens is gone once the page has loaded. */
    @Test
    fun theLoaderClosesOnceThePageHasLoaded() {
        val opened = tapPayBills("9888300002")
        val web = Robolectric.buildActivity(BillPaymentWebView::class.java, opened).setup().get()
        val loader = ShadowDialog.getLatestDialog()
        assertTrue(loader.isShowing)
        val page = web.findViewById<WebView>(R.id.webView_bill)
        shadowOf(page).webViewClient.onPageFinished(page, opened.getStringExtra("loadUrl"))
        settle()
        assertFalse(loader.isShowing)
    }

    private fun tapPayBills(mobile: String): Intent {
        logIn(app, mobile)
        remoteConfig("home_config" to """{"moreSectionList": [{"id": 3, "title": "Pay Bills", "custom_image": "", "redirection": ""}]}""")
        openMoreRow(openMore(app, process.homes), "Pay Bills")
        return nextStarted(app)
    }
}
