package com.fenlanix.android.plStepper

import android.app.Application
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.creditReport.CRActivity
import com.fenlanix.android.creditVidya.frags.FragOnholdScreen
import com.fenlanix.android.plStepper.LenderChecklist.shown
import com.fenlanix.android.plStepper.LenderChecklist.texts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Lender on hold (A19, A37): a user whose salary is paid in cash picks CASHe; the lender cannot see the
 * income in a bank account and keeps the application on hold, so the lender's steps open on the
 * on-hold screen, which tells the user the application is being reviewed and offers the credit report.
 */
@RunWith(RobolectricTestRunner::class)
class LenderOnHoldJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun logOut() = unnamed.UserSessionManager.getInstance(app).logout(app)

    @Test
    fun anApplicationTheLenderHoldsOpensOnTheOnHoldScreen() {
        val stepper = LenderChecklist.withCashe(app, "9866133003", "salaryMode" to "Cash") // as the onboarding sends it

        val screen = shown(stepper)
        assertTrue("now on ${screen.javaClass.simpleName}", screen is FragOnholdScreen)
        val shownTexts = texts(screen.requireView())
        assertTrue(shownTexts.toString(), shownTexts.containsAll(listOf("Your Application is in process",
            "We are reviewing your loan application,Please continue exploring other feature.")))
        // The screen asks the stepper again every few seconds while shown; that wait would outlive the test.
        (screen as FragOnholdScreen).pendingJob?.cancel()

        // Meanwhile the user may look at the credit report.
        LenderChecklist.all(screen.requireView(), TextView::class.java).first { it.text.toString() == "Check your credit report" }.performClick()
        assertEquals(CRActivity::class.java.name, shadowOf(stepper).nextStartedActivity.component!!.className)
        assertTrue(stepper.isFinishing)
    }
}
