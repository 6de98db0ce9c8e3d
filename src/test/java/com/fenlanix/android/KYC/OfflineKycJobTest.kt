package com.fenlanix.android.KYC

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.KYC.Activity.KYCUpdateActivity
import com.fenlanix.android.KYC.Fragments.FragKYCWebView
import com.fenlanix.android.R
import com.fenlanix.android.creditVidya.frags.FragCVLanding
import com.fenlanix.android.creditVidya.frags.FragOKycLanding
import com.fenlanix.android.dev.settle
import com.fenlanix.android.plStepper.LenderChecklist
import com.fenlanix.android.plStepper.LenderChecklist.shown
import com.fenlanix.android.plStepper.LenderChecklist.texts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Aadhaar / offline KYC (A22): on the lender's checklist the user taps "Verify your Aadhaar"; the KYC
 * screen opens on its OKYC landing (titled for the loan), the user taps "Verify now" and the partner's OKYC page (from the
 * backend) opens in the app's web view. There the user types the Aadhaar number and share code; the
 * page sends the browser to the callback address with status=SUCCESS, the app fetches the verified
 * result, returns to the stepper, and the checklist shows the Aadhaar verified.
 */
@RunWith(RobolectricTestRunner::class)
class OfflineKycJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** The session stays in the app's preferences singleton, which outlives the test: log out, as the app does. */
    @After
    fun logOut() = unnamed.UserSessionManager.getInstance(app).logout(app)

    @Test
    fun aadhaarVerifiedOnThePartnerPageCompletesTheKycStep() {
        val stepper = LenderChecklist.withCashe(app, "9866122022")
        LenderChecklist.tapRow(stepper, "Verify your Aadhaar")

        val started = shadowOf(stepper).nextStartedActivity
        assertEquals(KYCUpdateActivity::class.java.name, started.component!!.className)
        val kyc = Robolectric.buildActivity(KYCUpdateActivity::class.java, started).setup().visible().get()
        settle()
        assertTrue(kyc.currentFragment is FragOKycLanding)
        // The landing is titled for the loan the checklist is of.
        assertEquals(app.getString(R.string.loan), kyc.currentFragment.requireView().findViewById<TextView>(R.id.toolbar_title).text.toString())
        kyc.currentFragment.requireView().findViewById<View>(R.id.tvVerifyNow).performClick()
        settle()

        assertTrue("now on ${kyc.currentFragment.javaClass.simpleName}", kyc.currentFragment is FragKYCWebView)
        val view = kyc.currentFragment.requireView().findViewById<WebView>(R.id.webView_blog)
        val page = shadowOf(view).lastLoadedUrl
        assertEquals(kyc.aadharResponse.data.startURL, page)

        // The partner's page: a wrong Aadhaar number is refused there, a valid one with a share code sends the user back.
        assertTrue(LenderChecklist.submitPartnerPage(page, "aadhaar_number=1234&share_code=1234").contains("12 digit Aadhaar number"))
        val back = Regex("url=([^\"]+)\"").find(LenderChecklist.submitPartnerPage(page, "aadhaar_number=2345+6789+0123&share_code=4321"))!!.groupValues[1]
        assertTrue(back, back.startsWith(kyc.aadharResponse.data.callbackURL) && back.endsWith("status=SUCCESS"))
        shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, back)
        // The app asks for the result ten seconds after the callback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        settle()
        assertTrue(kyc.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(kyc).resultCode)

        shadowOf(stepper).receiveResult(started, shadowOf(kyc).resultCode, shadowOf(kyc).resultIntent)
        settle()
        assertTrue(shown(stepper) is FragCVLanding)
        LenderChecklist.reveal(stepper, "Verified: Aadhaar ending 0123")
        val rows = texts(shown(stepper).requireView())
        assertTrue(rows.toString(), rows.containsAll(listOf("Verify your Aadhaar", "Verified: Aadhaar ending 0123")))
    }
}
