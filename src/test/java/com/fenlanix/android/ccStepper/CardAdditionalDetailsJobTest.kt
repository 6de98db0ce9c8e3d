package com.fenlanix.android.ccStepper

import android.app.Application
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.R
import com.fenlanix.android.ccStepper.CardJourney.applyForKotak811
import com.fenlanix.android.ccStepper.CardJourney.atBackend
import com.fenlanix.android.ccStepper.CardJourney.current
import com.fenlanix.android.ccStepper.CardJourney.givenAtBackend
import com.fenlanix.android.ccStepper.CardJourney.openKotakForm
import com.fenlanix.android.ccStepper.CardJourney.submitKotakForm
import com.fenlanix.android.ccStepper.additionalUI.KotakAdditionalFormFrag
import com.fenlanix.android.ccStepper.ui.CCThanksPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Per-bank additional details (A13), Kotak: after the office details the stepper opens the Kotak form
 * (action_officeDetails_to_kotakAdditional); the user picks the residence landline as alternate contact,
 * types it, accepts the bank's terms and taps Finish. The backend stand-in decides the application (Kotak
 * 811 has no income or score floor: approved) and the stepper shows the thank-you page.
 */
@RunWith(RobolectricTestRunner::class)
class CardAdditionalDetailsJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val mobile = "9844000013"

    @Test
    fun kotakFormSubmitsAndShowsTheApproval() {
        val stepper = applyForKotak811(app, mobile)
        givenAtBackend(mobile, mapOf("first_name" to "Priya", "last_name" to "Kulkarni", "monthly_salary" to "65000", "res_pin" to "400001"))
        openKotakForm(stepper)
        assertTrue("Kotak form, was ${current(stepper)}", current(stepper) is KotakAdditionalFormFrag)
        submitKotakForm(stepper)

        val thanks = current(stepper)
        assertTrue("thank-you page, was $thanks", thanks is CCThanksPage)
        assertEquals("Congratulation!", thanks!!.requireView().findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals("Your 811 Dream Different application is approved",
            thanks.requireView().findViewById<TextView>(R.id.tvSuccessMsg).text.toString())
        val profile = atBackend(mobile, "profile").toString()
        assertTrue(profile, profile.contains("\"res_phone\":\"24567890\"") && profile.contains("\"res_ph_code\":\"022\""))
        assertTrue(atBackend(mobile, "applications").toString().contains("\"status\":\"Approved\""))
    }
}
