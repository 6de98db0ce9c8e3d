package com.fenlanix.android.creditReport

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.NewCR.Fragments.FragCreditReportDetails
import com.fenlanix.android.NewCR.Fragments.FragNewCrFormBasic
import com.fenlanix.android.NewCR.Fragments.FragNewCrFormIncome
import com.fenlanix.android.NewCR.Fragments.FragNewToCredit
import com.fenlanix.android.R
import com.fenlanix.android.dev.logIn
import com.fenlanix.android.dev.nextStarted
import com.fenlanix.android.dev.settle
import com.fenlanix.android.dev.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.UserSessionManager

/**
 * Credit report pull (A8): a logged-in user taps the credit-report tab; CRActivity opens on the basic
 * form (name, PAN, date of birth, e-mail, pincode), then the income form (employment status, income, the ITR question);
 * the backend stand-in pulls the bureau record for the PAN (stubs/backend/data/credit_reports.json:
 * ABCPK1234F, CIBIL, 782); the report is fetched and stored, and the report screen shows the score and draws its history.
 */
@RunWith(RobolectricTestRunner::class)
class CreditReportJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @get:org.junit.Rule
    val process = com.fenlanix.android.dev.FreshProcess()

    private fun current(a: CRActivity): Fragment? =
        a.navHostFragment.childFragmentManager.primaryNavigationFragment

    private fun open(mobile: String): CRActivity {
        logIn(app, mobile)
        val intent = Intent(app, CRActivity::class.java).putExtra("NavSelection", "Credit Report")
        val a = Robolectric.buildActivity(CRActivity::class.java, intent).setup().visible().get()
        settle()
        return a
    }

    private fun fillBasic(a: CRActivity, pan: String, dob: String) {
        val basic = current(a) as FragNewCrFormBasic
        basic.etName.setText("Priya Kulkarni")
        basic.etPan.setText(pan)
        basic.etDob.setText(dob)
        basic.etEmail.setText("priya.k@example.com")
        basic.etPincode.setText("400001")
        basic.btNext.performClick()
        settle()
    }

    @Test
    fun pullsTheReportAndShowsTheScore() {
        val a = open("9833100001")
        fillBasic(a, "ABCPK1234F", "14/02/1990")

        val income = current(a) as FragNewCrFormIncome
        income.employmentStatusWidget.spinner.setSelection(2) // self-employed: an annual income, and the ITR question answered Yes
        income.requireView().findViewById<TextView>(R.id.etsalary).text = "780000"
        settle()
        com.fenlanix.android.ccStepper.CardJourney.tap(income.requireView(), app.getString(R.string.yes))
        income.btSubmit.performClick()
        settle()

        val details = current(a)
        assertTrue("report screen, was $details", details is FragCreditReportDetails)
        assertEquals(100, UserSessionManager.getInstance(app).crStatus)
        // the score of the pull, on the report's first screen
        assertEquals("Your Score  782", details!!.requireView().findViewById<TextView>(R.id.tvScoreField).text.toString())
        // the score history graph is drawn from the report's scores (earlier 761 and 774, now 782)
        val chart = (details as FragCreditReportDetails).crDataWidget.chart
        val set = chart.data.getDataSetByIndex(0)
        assertEquals(listOf(761, 774, 782), (0 until set.entryCount).map { set.getEntryForIndex(it) }.filter { it.x >= 1 }.map { it.y.toInt() })
    }

    /** A8: a date of birth typed with extra characters after it is not sent; the basic form asks for the date again. */
    @Test
    fun aDateOfBirthWithExtraCharactersIsAskedAgain() {
        val a = open("9833100004")
        fillBasic(a, "ABCPK1234F", "14/02/1990/5")

        val basic = current(a)
        assertTrue("basic form, was $basic", basic is FragNewCrFormBasic)
        assertEquals("Enter a valid date of birth (18 years or older)", (basic as FragNewCrFormBasic).tilDob.error.toString())
    }

    /** Home, as the app starts it (its start refreshes the login data), for its Credit Report tile. */
    private fun home() = Robolectric.buildActivity(com.fenlanix.android.HomeRevamp.Activities.HomeActivityNew::class.java,
        Intent(app, com.fenlanix.android.HomeRevamp.Activities.HomeActivityNew::class.java)).also { process.homes += it }.setup().visible().get().also { settle() }

    private fun tapTile(home: android.app.Activity): CRActivity {
        val grid = { home.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.applyProductRv) }
        val tile = { (0 until (grid()?.childCount ?: 0)).map { grid()!!.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.item_name).text == "Credit Report" } }
        waitFor("the home's Credit Report tile") { tile() != null }
        while (shadowOf(app).nextStartedActivity != null) continue
        tile()!!.performClick()
        return Robolectric.buildActivity(CRActivity::class.java, nextStarted(app)).setup().visible().get().also { settle() }
    }

    /**
     * A8, A10 from the home: its Credit Report tile opens the forms, and after the pull the same tile opens the report, with
     * its summary of the factors (the report stored under the bureau that the login data names); the same home, shown
     * again, shows the report's pre-qualified offers, on a tablet's screen, taller than the home's widgets.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w800dp-h1280dp-xhdpi")
    fun homeTileOpensTheReportAfterThePull() {
        logIn(app, "9833100002")
        val home = home()
        pullReport(tapTile(home), pincode = "411014")
        waitFor("the home's refresh after the pull") { UserSessionManager.getInstance(app).crDetails.isNotEmpty() }

        val again = tapTile(home)
        assertTrue("report screen, was ${current(again)}", current(again) is FragCreditReportDetails)
        waitFor("the report's summary rows") { current(again)!!.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvSummaryEntities).childCount > 0 }

        // The home, back in front (resumed), shows the report's pre-qualified offers below its banners: scrolled to, they are in view.
        val next = process.homes.single().pause().stop().restart().start().resume().get().also { settle() }
        val grid = { next.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.pq_rv) }
        waitFor("the home's pre-qualified offers") { (grid()?.childCount ?: 0) > 0 }
        val scroll = next.findViewById<androidx.core.widget.NestedScrollView>(R.id.home_scroll)
        val at = android.graphics.Rect().also { grid().getDrawingRect(it); scroll.offsetDescendantRectToMyCoords(grid(), it) }
        scroll.scrollTo(0, at.top)
        settle()
        val heading = next.findViewById<TextView>(R.id.pq_text)
        assertTrue(heading.text.toString(), heading.text.contains("pre-qualified offers") && heading.isShown)
        assertTrue("pre-qualified grid ${grid().height} px high at ${at.top}", grid().height > 0 && grid().getGlobalVisibleRect(android.graphics.Rect()))
    }

    /**
     * A8, new to credit: a PAN the bureau holds no record of ends on the new-to-credit screen, which the tile opens again
     * after home's refresh, with the day the report may be asked again; "Explore credit cards" opens the home's card tab.
     */
    @Test
    fun newToCreditStaysAfterTheHomesRefresh() {
        logIn(app, "9833100003")
        val first = tapTile(home())
        pullReport(first, "AAKPN4321Q")
        assertTrue("new-to-credit screen, was ${current(first)}", current(first) is FragNewToCredit)

        val again = tapTile(home())
        val ntc = current(again) as? FragNewToCredit ?: error("new-to-credit screen, was ${current(again)}")
        val renew = java.time.LocalDate.now().plusDays(90).format(java.time.format.DateTimeFormatter.ofPattern("dd-MMM-yyyy", java.util.Locale.ENGLISH))
        assertTrue(ntc.tvMessage.text.toString(), ntc.tvMessage.text.endsWith("again on $renew."))
        ntc.btExplore.performClick()
        assertEquals(unnamed.HomeTab.CREDIT_CARD.title, nextStarted(app).getStringExtra("NavSelection"))
    }
}
