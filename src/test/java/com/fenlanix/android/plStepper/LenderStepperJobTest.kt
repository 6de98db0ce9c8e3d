package com.fenlanix.android.plStepper

import android.app.Application
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.R
import com.fenlanix.android.dev.settle
import com.fenlanix.android.plRevamp.screenTexts
import com.fenlanix.android.plRevamp.shownText
import com.fenlanix.android.plRevamp.tapText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import kotlin.math.pow
import kotlin.math.roundToLong

/**
 * Lender stepper (A19): after the user picked a lender (CASHe, 24% a year, on the journey's lender list after the short form), the stepper
 * shows the lender's checklist. The user opens "Loan details", picks the 12-month offer, types Rs 60,000,
 * views the breakdown (the EMI the backend computes) and confirms it; the checklist then shows the step
 * completed, the chosen amount, and the next step (references) open.
 */
@RunWith(RobolectricTestRunner::class)
class LenderStepperJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun choosingTheLoanAmountCompletesTheLoanDetailsStep() {
        LenderChecklist.shortForm(app, "9855000019")
        val stepper = LenderChecklist.openPlStepper(app)
        assertNotNull(screenTexts(stepper), shownText(stepper, "Reference details"))
        tapText(stepper, "Loan details")

        val offers = stepper.currentFragment.requireView().findViewById<RecyclerView>(R.id.rvItem)
        offers.measure(0, 0); offers.layout(0, 0, 1080, 1920)
        val twelveMonths = offers.findViewHolderForAdapterPosition(1)!!.itemView
        assertNotNull("the offer's labels: " + screenTexts(stepper), shownText(stepper, "Rate of interest"))
        twelveMonths.performClick()
        twelveMonths.findViewById<EditText>(R.id.etLoanAmount).setText("60000")
        tapText(stepper, "View Details")

        val m = 24.0 / 1200
        val emi = (60000 * m * (1 + m).pow(12) / ((1 + m).pow(12) - 1)).roundToLong()
        val breakdown = ShadowDialog.getLatestDialog()
        assertNotNull("EMI ${emi} in the breakdown: " + screenTexts(stepper), shownText(stepper, emi.toString()))
        assertNotNull("the breakdown's labels: " + screenTexts(stepper), shownText(stepper, "First EMI"))
        assertNotNull("the loan amount before the fee, labelled: " + screenTexts(stepper), shownText(stepper, "Final loan amount"))
        breakdown.findViewById<View>(R.id.btConfirm).performClick()
        settle()

        assertEquals(screenTexts(stepper), "Completed", shownText(stepper, "Completed")?.text?.toString())
        assertNotNull("amount on the checklist: " + screenTexts(stepper), shownText(stepper, "₹60,000") ?: shownText(stepper, "₹ 60,000"))
    }
}
