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
import com.fenlanix.android.applicationTrackerNew.ApplicationTrackerActivity
import com.fenlanix.android.dev.nextStarted
import com.fenlanix.android.dev.openMore
import com.fenlanix.android.dev.openMoreRow
import com.fenlanix.android.dev.settle
import com.fenlanix.android.dev.waitFor
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ApiConstants
import unnamed.TrackApplicationAdapter

/**
 * Card video KYC (A14): once the card is approved (thank-you page), the application resumed from More -> Track
 * Application (the Credit Card tab's row, Continue: the stepper on the card's offer id) lists its video-KYC step; tapping it (code 65, with the bundle CCViewModel builds: V-KYC source and
 * the application's qgid) checks eligibility and a free agent with the backend stand-in (agents on duty all day
 * here: backend.vkyc.hours 0-24), gets the V-KYC link and opens it in the browser.
 */
@RunWith(RobolectricTestRunner::class)
class VideoKycJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val mobile = "9844000014"

    @get:org.junit.Rule
    val process = com.fenlanix.android.dev.FreshProcess()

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

        openMoreRow(openMore(app, process.homes), "Track Your Application")
        val tracker = Robolectric.buildActivity(ApplicationTrackerActivity::class.java, nextStarted(app)).setup().visible().get()
        tracker.findViewById<TabLayout>(R.id.tabLayout).let { it.selectTab(it.getTabAt(1)) }
        var cards: RecyclerView? = null
        waitFor("the card application") { cards = CardJourney.views(tracker.window.decorView).filterIsInstance<RecyclerView>()
            .firstOrNull { it.adapter is TrackApplicationAdapter && it.adapter!!.itemCount > 0 }; cards != null }
        cards!!.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        cards!!.layout(0, 0, 1080, 4000)
        while (shadowOf(app).nextStartedActivity != null) continue
        cards!!.getChildAt(0).findViewById<View>(R.id.applynow).performClick()
        val resumed = Robolectric.buildActivity(CCStepperActivity::class.java, nextStarted(app)).setup().visible().get()
        settle()
        assertEquals("104", resumed.intent.getStringExtra("offer_id"))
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
