package com.fenlanix.android.ccStepper

import android.app.Application
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.R
import com.fenlanix.android.ccStepper.CardJourney.applyForKotak811
import com.fenlanix.android.ccStepper.CardJourney.atBackend
import com.fenlanix.android.ccStepper.CardJourney.givenAtBackend
import com.fenlanix.android.ccStepper.CardJourney.current
import com.fenlanix.android.ccStepper.CardJourney.openKotakForm
import com.fenlanix.android.ccStepper.CardJourney.submitKotakForm
import com.fenlanix.android.ccStepper.ui.CCThanksPage
import com.fenlanix.android.dev.settle
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ApiConstants

/**
 * Card video KYC (A14): once the card is approved (thank-you page), the application resumed from Track
 * Application lists its video-KYC step; tapping it (code 65, with the bundle CCViewModel builds: V-KYC source and
 * the application's qgid) checks eligibility and a free agent with the backend stand-in (agents on duty all day
 * here: backend.vkyc.hours 0-24), gets the V-KYC link and opens it in the browser.
 */
@RunWith(RobolectricTestRunner::class)
class VideoKycJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val mobile = "9844000014"

    @After
    fun officeHours() {
        System.clearProperty("backend.vkyc.hours")
    }

    @Test
    fun approvedCardOpensTheVideoKycLink() {
        System.setProperty("backend.vkyc.hours", "0-24")
        val stepper = applyForKotak811(app, mobile)
        val lead = stepper.intent.getStringExtra(ApiConstants.LEAD_UNIQUE_ID)!!
        givenAtBackend(mobile, mapOf("first_name" to "Rahul", "last_name" to "Mehta", "monthly_salary" to "52000", "res_pin" to "560001"))
        openKotakForm(stepper)
        submitKotakForm(stepper)

        assertTrue(current(stepper) is CCThanksPage)

        val intent = Intent(app, CCStepperActivity::class.java).putExtra("User_Landing_Source", "Track Application")
            .putExtra("productname", "811 Dream Different").putExtra("application_type", 3).putExtra("offer_id", "104")
            .putExtra("offerGroupId", "6").putExtra("isApplied", true).putExtra(ApiConstants.LEAD_UNIQUE_ID, lead)
        val resumed = Robolectric.buildActivity(CCStepperActivity::class.java, intent).setup().visible().get()
        settle()
        val steps = current(resumed)!!.requireView().findViewById<RecyclerView?>(R.id.rvItem).also { assertTrue("stepper, was ${current(resumed)}", it != null) }!!.apply {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
            layout(0, 0, 1080, 1920)
        }
        var row = CardJourney.views(steps).first { it is android.widget.TextView && it.text.toString() == "Video KYC" }
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.performClick()
        settle()

        val opened = generateSequence { shadowOf(resumed).nextStartedActivityForResult }.firstOrNull { it.intent.action == Intent.ACTION_VIEW }
        assertTrue("browser opened", opened != null)
        assertTrue(opened!!.intent.dataString, opened.intent.dataString!!.endsWith("page/vkyc?lead=$lead"))
        assertTrue(atBackend(mobile, "applications").toString().contains("\"vkyc\":\"started\""))
    }
}
