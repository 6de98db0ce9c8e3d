package com.fenlanix.android.KYC

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.KYC.Activity.KYCUpdateActivity
import com.fenlanix.android.KYC.Fragments.FragAadharCompFail
import com.fenlanix.android.KYC.Fragments.FragAadharCompletion
import com.fenlanix.android.KYC.Fragments.FragKYCUpdate
import com.fenlanix.android.KYC.Fragments.FragKYCWebView
import com.fenlanix.android.R
import com.fenlanix.android.dev.settle
import com.fenlanix.android.plStepper.LenderChecklist
import com.fenlanix.android.plStepper.StepperActivity
import com.fenlanix.android.plStepper.LenderChecklist.all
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
 * Aadhaar KYC update (A22): for a small loan (CASHe checks the Aadhaar, not the offline KYC, up to
 * Rs 50,000) the user taps "Verify your Aadhaar" on the lender's checklist; the KYC update screen asks
 * whether the registered mobile is linked to the Aadhaar. Answering Yes opens the partner's page, where
 * the user verifies the Aadhaar; the app shows "Verified", and Continue returns to the checklist with
 * the Aadhaar verified. Giving the registered number as the other linked number is refused: "Sorry!".
 */
@RunWith(RobolectricTestRunner::class)
class KycUpdateJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun logOut() = unnamed.UserSessionManager.getInstance(app).logout(app)

    private lateinit var stepper: StepperActivity
    private lateinit var started: Intent

    private fun openKycUpdate(mobile: String): KYCUpdateActivity {
        stepper = LenderChecklist.withCashe(app, mobile, "loan_amount" to "30000")
        LenderChecklist.tapRow(stepper, "Verify your Aadhaar")
        started = shadowOf(stepper).nextStartedActivity
        val kyc = Robolectric.buildActivity(KYCUpdateActivity::class.java, started).setup().visible().get()
        settle()
        assertTrue("now on ${kyc.currentFragment.javaClass.simpleName}", kyc.currentFragment is FragKYCUpdate)
        return kyc
    }

    private fun tap(kyc: KYCUpdateActivity, text: String) {
        all(kyc.currentFragment.requireView(), Button::class.java).first { it.text.toString() == text }.performClick()
        settle()
    }

    @Test
    fun aadhaarVerifiedFromTheKycUpdateScreenCompletesTheKycStep() {
        val kyc = openKycUpdate("9866133001")
        kyc.currentFragment.requireView().findViewById<View>(R.id.LlYes).performClick()
        tap(kyc, "Continue")

        assertTrue("now on ${kyc.currentFragment.javaClass.simpleName}", kyc.currentFragment is FragKYCWebView)
        val view = kyc.currentFragment.requireView().findViewById<WebView>(R.id.webView_blog)
        val page = shadowOf(view).lastLoadedUrl
        val back = Regex("url=([^\"]+)\"").find(LenderChecklist.submitPartnerPage(page, "aadhaar_number=3456+7890+1234&share_code=1234"))!!.groupValues[1]
        shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, back)
        // The app asks for the result ten seconds after the callback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        settle()
        assertTrue("now on ${kyc.currentFragment.javaClass.simpleName}", kyc.currentFragment is FragAadharCompletion)
        assertTrue(texts(kyc.currentFragment.requireView()).containsAll(listOf("Verified", "Your Aadhar has been successfully Verified.")))

        tap(kyc, "Continue")
        assertTrue(kyc.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(kyc).resultCode)
        shadowOf(stepper).receiveResult(started, shadowOf(kyc).resultCode, shadowOf(kyc).resultIntent)
        settle()
        LenderChecklist.reveal(stepper, "Verified: Aadhaar ending 1234")
        assertTrue(texts(shown(stepper).requireView()).contains("Verified: Aadhaar ending 1234"))
    }

    @Test
    fun theRegisteredNumberGivenAsTheOtherLinkedNumberIsRefused() {
        val kyc = openKycUpdate("9866133002")
        val root = kyc.currentFragment.requireView()
        all(root, View::class.java).filter { it.id == R.id.LlNo }[0].performClick()
        all(root, View::class.java).filter { it.id == R.id.LlYes }[1].performClick()
        all(root, EditText::class.java).first { it.isShown }.setText("9866133002")
        tap(kyc, "Continue")

        assertTrue("now on ${kyc.currentFragment.javaClass.simpleName}", kyc.currentFragment is FragAadharCompFail)
        assertTrue(texts(kyc.currentFragment.requireView()).containsAll(listOf("Sorry!", "We were unable to verify your Aadhaar.\nPlease verify it again.")))
        tap(kyc, "Try Again")
        assertTrue(kyc.currentFragment is FragKYCUpdate)
    }
}
