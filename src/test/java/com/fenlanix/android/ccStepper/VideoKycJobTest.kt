package com.fenlanix.android.ccStepper

import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.R
import com.fenlanix.android.ccStepper.CardJourney.applyForKotak811
import com.fenlanix.android.ccStepper.CardJourney.atBackend
import com.fenlanix.android.ccStepper.CardJourney.givenAtBackend
import com.fenlanix.android.ccStepper.CardJourney.openKotakForm
import com.fenlanix.android.ccStepper.CardJourney.submitKotakForm
import com.fenlanix.android.dev.settle
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ApiConstants

/**
 * Card video KYC (A14): once the card is approved, the stepper's video-KYC step (code 65, with the bundle
 * CCViewModel builds: V-KYC source and the application's qgid) checks eligibility and a free agent with the
 * backend stand-in (agents on duty all day here: backend.vkyc.hours 0-24), gets the V-KYC link and opens
 * it in the browser.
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

        stepper.navController.navigate(R.id.vKyc, Bundle().apply {
            putString(ApiConstants.PARAMS_VKYC_SOURCE, "web")
            putString(ApiConstants.PARAMS_QGID, lead)
        })
        settle()

        val opened = generateSequence { shadowOf(stepper).nextStartedActivityForResult }.firstOrNull { it.intent.action == Intent.ACTION_VIEW }
        assertTrue("browser opened", opened != null)
        assertTrue(opened!!.intent.dataString, opened.intent.dataString!!.endsWith("page/vkyc?lead=$lead"))
        assertTrue(atBackend(mobile, "applications").toString().contains("\"vkyc\":\"started\""))
    }
}
