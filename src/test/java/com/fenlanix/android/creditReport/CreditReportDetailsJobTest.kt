package com.fenlanix.android.creditReport

import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.NewCR.Fragments.FragCRFactors
import com.fenlanix.android.NewCR.Fragments.FragCreditReportDetails
import com.fenlanix.android.NewCR.Fragments.FragNewCrFormBasic
import com.fenlanix.android.NewCR.Fragments.FragNewCrFormIncome
import com.fenlanix.android.R
import com.fenlanix.android.dev.logIn
import com.fenlanix.android.dev.settle
import com.fenlanix.android.dev.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.UserSessionManager

/**
 * Credit report details (A10): after pulling the report (ABCPK1234F: CIBIL 782, earlier scores 761 and
 * 774 in stubs/backend/data/credit_reports.json) the user opens the credit report again on a later
 * session (the report is fetched and stored, then shown from the store): the score history graph draws the three scores, the summary lists the factors, and tapping "Enquiries" opens
 * the factor tabs on the enquiries page with the lender that asked.
 */
@RunWith(RobolectricTestRunner::class)
class CreditReportDetailsJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @get:org.junit.Rule
    val process = com.fenlanix.android.dev.FreshProcess()

    private fun current(a: CRActivity): Fragment? = a.navHostFragment.childFragmentManager.primaryNavigationFragment

    private fun launch(): CRActivity {
        val intent = Intent(app, CRActivity::class.java).putExtra("NavSelection", "Credit Report")
        return Robolectric.buildActivity(CRActivity::class.java, intent).setup().visible().get().also { settle() }
    }

    @Test
    fun showsTheScoreHistoryAndOpensAFactor() {
        logIn(app, "9833100011")
        val first = launch()
        (current(first) as FragNewCrFormBasic).apply {
            etName.setText("Priya Kulkarni"); etPan.setText("ABCPK1234F"); etDob.setText("14/02/1990")
            etEmail.setText("priya.k@example.com"); etPincode.setText("400001"); btNext.performClick()
        }
        settle()
        (current(first) as FragNewCrFormIncome).apply {
            employmentStatusWidget.spinner.setSelection(1)
            requireView().findViewById<TextView>(R.id.etsalary).text = "65000"
            settle()
            btSubmit.performClick()
        }
        settle()

        // Later, on a fresh session: logged out and in again, the report is fetched and stored, then opened.
        first.finish()
        UserSessionManager.getInstance(app).logout(app)
        logIn(app, "9833100011")
        launch().finish()
        val a = launch()
        val details = current(a) as FragCreditReportDetails
        assertTrue(texts(details.requireView()).contains("Your Score  782"))
        val chart = details.crDataWidget.chart
        val scores = (0 until chart.data.getDataSetByIndex(0).entryCount)
            .map { chart.data.getDataSetByIndex(0).getEntryForIndex(it) }.filter { it.x >= 1 }.map { it.y.toInt() }
        assertEquals(listOf(761, 774, 782), scores)

        val rows = details.requireView().findViewById<RecyclerView>(R.id.rvSummaryEntities)
        val enquiries = (0 until rows.childCount).map { rows.getChildAt(it) }.first { "Enquiries" in texts(it) }
        enquiries.findViewById<View>(R.id.rlMainViewContainer).performClick()
        settle()

        val factors = current(a)
        assertTrue("factor tabs, was $factors", factors is FragCRFactors)
        assertTrue(texts(factors!!.requireView()).any { it.contains("ICICI Bank") })
    }
}
