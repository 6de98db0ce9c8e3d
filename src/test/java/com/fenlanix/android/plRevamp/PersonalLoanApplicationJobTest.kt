package com.fenlanix.android.plRevamp

import android.app.Application
import android.view.View
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.R
import com.fenlanix.android.ccStepper.CardJourney
import com.fenlanix.android.ccStepper.CardJourney.views
import com.fenlanix.android.dev.logIn
import com.fenlanix.android.dev.settle
import com.fenlanix.android.plRevamp.ui.NewPLOfferScreenFragment
import com.fenlanix.android.plRevamp.ui.PLEmploymentInfoFragment
import com.fenlanix.android.plRevamp.ui.PLGeneralInfoFragment
import com.fenlanix.android.plRevamp.ui.PLShortFormFragment
import com.fenlanix.android.plRevamp.ui.PLThankYouFragment
import com.fenlanix.android.HomeRevamp.Activities.HomeActivityNew
import com.fenlanix.android.dev.waitFor
import org.robolectric.Shadows.shadowOf
import com.fenlanix.android.plStepper.LenderChecklist
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * Personal-loan application (A17): from home's Loans tab, "Apply now" opens the PL journey on its short form; an
 * invalid e-mail shows the form's message, another user's the "already registered" dialog (the home's "Personal loans"
 * tile opens it too); with a monthly income of
 * 50,000 the journey goes on to its page
 * "Personal Information"; Next with nothing answered shows the first field's error (the form scrolls
 * to it), then the user answers it (Single, among others) and the office page follows, answered the same way.
 * The journey then goes on to the lenders' offers. Applying to CASHe from its offer card, a lender whose steps run
 * in the app, opens its checklist (the lender tests' shared step, LenderChecklist.openStepper).
 */
@RunWith(RobolectricTestRunner::class)
class PersonalLoanApplicationJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** The Loans tab of home, as the user opens it, and its "Apply now": the PL journey that it starts. */
    private fun applyFromHome(): PLActivity {
        val home = Robolectric.buildActivity(HomeActivityNew::class.java).setup().visible().get()
        settle()
        home.findViewById<View>(R.id.personalLoanContainer).performClick()
        settle()
        // The Loans tab shows its tabs and pages, not the card list's controls (offer_page is shared with it).
        assertEquals(screenTexts(home), null, listOf("Filter", "Get Card", "Sort").firstNotNullOfOrNull { shownText(home, it) })
        home.findViewById<View>(R.id.applynow).performClick()
        return Robolectric.buildActivity(PLActivity::class.java, shadowOf(home).nextStartedActivity).setup().visible().get()
    }

    @Test
    fun theJourneysFirstPagesAreAnsweredAndPassed() {
        logIn(app, "9855000017")
        val pl = applyFromHome()
        fillShortForm(pl, "9500", "asha.rao@")
        waitFor("the salary's message") { shownText(pl, "Monthly salary should be at least ₹10,000") != null }
        fillShortForm(pl, "50000", "asha.rao@")
        waitFor("the e-mail's message") { shownText(pl, "Please enter valid email") != null }
        CardJourney.givenAtBackend("9855000317", mapOf("emailId" to "asha.rao@example.com")) // another user's lead
        fillShortForm(pl, "50000", "asha.rao@example.com")
        tapText(pl, pl.getString(R.string.change))
        fillShortForm(pl, "50000")

        waitFor("the personal information page") { page(pl) is PLGeneralInfoFragment }
        tapText(pl, pl.getString(R.string.next))
        assertNotNull(screenTexts(pl), shownText(pl, pl.getString(R.string.invalid_edu_qual)))
        passPersonalInformation(pl)

        waitFor("the employment page") { page(pl) is PLEmploymentInfoFragment }
        assertTrue(screenTexts(pl), page(pl) is PLEmploymentInfoFragment)
        tapText(pl, pl.getString(R.string.next))
        assertNotNull(screenTexts(pl), shownText(pl, pl.getString(R.string.current_working_exp_empty)))
        giveOffice(pl, "411014", "4th Floor, Nirmal Towers", "Viman Nagar")
        waitFor("the offers page") { page(pl) is NewPLOfferScreenFragment }
        assertTrue(screenTexts(pl), page(pl) is NewPLOfferScreenFragment)
    }

    /** A17: an e-mail on a domain with more than one dot after the @ (name@company.co.in) is taken as any other. */
    @Test
    fun anEmailOnACountryDomainIsTaken() {
        logIn(app, "9855000417")
        val pl = applyFromHome()
        fillShortForm(pl, "50000", "asha.rao@acmesoft.co.in")
        waitFor("the personal information page") { page(pl) is PLGeneralInfoFragment }
    }

    /**
     * A17 from the home's Personal loans tile: a returning user without a lead finds the short form filled from their
     * profile; a monthly income that no lender lends on ends it on the rejection page.
     */
    @Test
    fun aLowIncomeEndsOnTheRejectionPage() {
        logIn(app, "9855000217")
        CardJourney.givenAtBackend("9855000217", mapOf("first_name" to "Asha", "last_name" to "Rao", "date_of_birth" to "14-Aug-1991",
            "email_id" to "asha9855000217@example.com", "monthly_salary" to "11000"))
        val pl = applyFromTile(Robolectric.buildActivity(HomeActivityNew::class.java).setup().visible().get())
        waitFor("the short form filled from the profile") {
            (page(pl) as? PLShortFormFragment)?.view?.let { v -> views(v).filterIsInstance<EditText>().map { it.text.toString() }
                .containsAll(listOf("Asha Rao", "14/08/1991", "asha9855000217@example.com")) } == true
        }
        fillShortForm(pl, "11000")
        waitFor("the rejection page") { page(pl) is PLThankYouFragment }
        waitFor("the cross-sell card's fees, labelled: " + screenTexts(pl)) { screenTexts(pl).contains("First year fee / 0") }
    }

    /** A17: from a lender's offer card (as the offers tab starts the journey), "Apply Now" on CASHe opens its checklist. */
    @Test
    fun applyingToAnInAppLenderOpensItsChecklist() {
        logIn(app, "9855000117")
        fillShortForm(applyFromHome(), "50000")

        val stepper = LenderChecklist.openStepper(app, "44")
        assertEquals("44", stepper.intent.getStringExtra("nbfcID"))
        assertTrue(stepper.intent.getStringExtra("flow")!!.startsWith("pqFlow"))
        assertTrue(LenderChecklist.texts(LenderChecklist.shown(stepper).requireView()).toString(),
            LenderChecklist.texts(LenderChecklist.shown(stepper).requireView()).contains("Loan details"))
    }
}
