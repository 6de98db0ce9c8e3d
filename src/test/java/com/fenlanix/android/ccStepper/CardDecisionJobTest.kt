package com.fenlanix.android.ccStepper

import android.app.Application
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.R
import com.fenlanix.android.ccStepper.CardJourney.applyFor
import com.fenlanix.android.ccStepper.CardJourney.atBackend
import com.fenlanix.android.ccStepper.CardJourney.current
import com.fenlanix.android.ccStepper.CardJourney.fillRblForm
import com.fenlanix.android.ccStepper.CardJourney.givenAtBackend
import com.fenlanix.android.ccStepper.CardJourney.openForm
import com.fenlanix.android.ccStepper.CardJourney.reportAtBackend
import com.fenlanix.android.ccStepper.CardJourney.submit
import com.fenlanix.android.ccStepper.ui.CCThanksPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The bank's decision on a card application (A12/A13), declined: a user earning 18,000 a month (a CIBIL score of
 * 782) applies for the RBL Platinum Maxima card, whose floor is 30,000 a month, fills the RBL form and taps Finish.
 * The backend stand-in declines (status 2) and the stepper shows the result page in its declined state with the
 * bank's message.
 */
@RunWith(RobolectricTestRunner::class)
class CardDecisionJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val mobile = "9844000210"

    @Test
    fun incomeBelowTheCardsFloorIsDeclined() {
        val stepper = applyFor(app, mobile, "106", "Platinum Maxima", "2")
        givenAtBackend(mobile, mapOf("first_name" to "Arjun", "last_name" to "Rao", "monthly_salary" to "18000", "res_pin" to "560001"))
        reportAtBackend(mobile, "ABCPK1234F")
        openForm(stepper, R.id.action_officeDetails_to_rblAdditional, "106", "2")
        fillRblForm(stepper)
        submit(stepper)

        val page = current(stepper)
        assertTrue("result page, was $page", page is CCThanksPage)
        assertEquals("Oops!", page!!.requireView().findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals("The bank could not approve this card for your profile",
            page.requireView().findViewById<TextView>(R.id.tvSuccessMsg).text.toString())
        assertTrue(atBackend(mobile, "applications").toString().contains("\"status\":\"Denied\""))
    }
}
