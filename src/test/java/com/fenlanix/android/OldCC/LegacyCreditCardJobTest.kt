package com.fenlanix.android.OldCC

import android.app.Application
import android.content.Intent
import android.view.View
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.HomeRevamp.Activities.HomeActivityNew
import com.fenlanix.android.R
import com.fenlanix.android.ccStepper.CCStepperActivity
import com.fenlanix.android.ccStepper.CardJourney
import com.fenlanix.android.dev.logIn
import com.fenlanix.android.dev.settle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ApiConstants

/**
 * Legacy card application, product highlight (A15): from a cross-sell card (CrossSellAdapter's extras) the
 * user (whose profile the app has cached from an earlier form) sees the card's highlight page in the web
 * view and taps Apply; the backend stand-in opens an
 * application for the card, and the card application stepper starts on that lead.
 */
@RunWith(RobolectricTestRunner::class)
class LegacyCreditCardJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()


    @Test
    fun applyFromTheHighlightPageOpensTheApplication() {
        logIn(app, "9844000015")
        Robolectric.buildActivity(HomeActivityNew::class.java).setup().get()
        settle()
        val offer = """{"ofId":"104","ofName":"811 Dream Different","ofGrpId":"6","offer_consumed":"0","lead_unique_id":""}"""
        val intent = Intent(app, CCProductHighlighActivity::class.java).putExtra("application_type", 3)
            .putExtra("offer_desc_key", offer).putExtra("offer_id", "104").putExtra("offerGroupId", "6")
            .putExtra("rehit", "0").putExtra("crossSell", "crossSell")
        val a = Robolectric.buildActivity(CCProductHighlighActivity::class.java, intent).setup().visible().get()
        settle()
        val page = a.findViewById<WebView>(R.id.webView_productHighlight)
        assertEquals(ApiConstants.PRODUCT_HIGHLIGHT_URL + "104", shadowOf(page).lastLoadedUrl)

        CardJourney.cacheProfile(a)
        a.findViewById<View>(R.id.btApplyNow).performClick()
        settle()
        val next = CardJourney.started(a, CCStepperActivity::class.java)
        assertEquals("104", next.getStringExtra("offer_id"))
        assertEquals("6", next.getStringExtra("offerGroupId"))
        assertFalse(next.getStringExtra(ApiConstants.LEAD_UNIQUE_ID).isNullOrEmpty())
        assertTrue(a.isFinishing)
    }
}
