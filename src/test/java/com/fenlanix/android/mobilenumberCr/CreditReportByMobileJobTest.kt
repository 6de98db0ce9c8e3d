package com.fenlanix.android.mobilenumberCr

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.NewCR.Fragments.FragCreditReportDetails
import com.fenlanix.android.R
import com.fenlanix.android.creditReport.CRActivity
import com.fenlanix.android.dev.logIn
import com.fenlanix.android.dev.settle
import com.fenlanix.android.mobilenumberCr.viewFragment.FragQuestionnaireMobile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.UserSessionManager

/**
 * Credit report by mobile number, the short path (A9). A logged-in user without a report opens the credit
 * report; the short path's screens are the CR graph's destinations (no code in the app navigates to them, so
 * the test moves between them as their host would). The user gives name and e-mail (FragMobileCR); the bureau
 * cannot match on them and the login mobile alone, so the user adds pincode, date of birth, gender,
 * employment, company, salary and PAN (FragAdditionalCR); the Experian record for the PAN
 * (stubs/backend/data/credit_reports.json: BQRPS5678K, 648) asks a security question (FragQuestionnaireMobile);
 * the right lender opens the report screen with the score history.
 */
@RunWith(RobolectricTestRunner::class)
class CreditReportByMobileJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** A fresh process for each test: the session, database and request singletons would outlive it in this JVM. */
    @Before
    fun freshProcess() {
        unnamed.PrefsUtil.instance = null
        com.fenlanix.android.database.FenlanixRoomDatabase.instance = null
        unnamed.InboxFacade.instance = null
    }

    private fun current(a: CRActivity): Fragment? =
        a.navHostFragment.childFragmentManager.primaryNavigationFragment

    private fun <T : View> Fragment.view(id: Int): T = requireView().findViewById(id)

    private fun show(a: CRActivity, destination: Int): Fragment? {
        a.navController.navigate(destination)
        settle()
        return current(a)
    }

    @Test
    fun findsTheReportFromNameEmailAndDetails() {
        logIn(app, "9809100001")
        val a = Robolectric.buildActivity(CRActivity::class.java, Intent(app, CRActivity::class.java).putExtra("NavSelection", "Credit Report"))
            .setup().visible().get()
        settle()

        val mobile = show(a, R.id.fragMobileCR) as FragMobileCR
        mobile.view<TextView>(R.id.etEmail).text = "rohit.s@example.com"
        // the name field is the screen's first input
        all<android.widget.EditText>(mobile.requireView()).first().setText("Rohit Sharma")
        mobile.nextButton.performClick()
        settle()
        assertEquals("Rohit Sharma", UserSessionManager.getInstance(app).displayName)
        // name and mobile alone find no record: the bureau asks for more details
        assertEquals(10, mobile.viewModel.experianReportDetails.value!!.info.status)

        val details = show(a, R.id.fragAdditionalCR) as FragAdditionalCR
        details.view<TextView>(R.id.editTextPinCodePQ).text = "400001"
        details.view<TextView>(R.id.etDOB).text = "14/02/1990"
        details.view<View>(R.id.LlYes).performClick()
        details.employmentField.preFillingData("Salaried")
        details.view<TextView>(R.id.EtCmpyName).text = "Infosys Limited"
        details.view<TextView>(R.id.etsalary).text = "65000"
        details.view<TextView>(R.id.etPanNumber).text = "BQRPS5678K"
        settle()
        details.createProfileButton.performClick()
        settle()
        settle()
        // the Experian record for the PAN asks its security question
        assertEquals(102, details.viewModel.experianReportDetails.value!!.info.status)

        val questions = show(a, R.id.fragQuestionnaireMobile) as FragQuestionnaireMobile
        val options = (0 until questions.questionSection.childCount).flatMap { all<RadioButton>(questions.questionSection.getChildAt(it)) }
        assertEquals(listOf("Axis Bank", "Muthoot Finance", "IndusInd Bank", "Federal Bank", "Home Credit"), options.map { it.text.toString() })
        options.first { it.text == "Axis Bank" }.performClick()
        questions.doneButton.performClick()
        settle()

        val report = current(a)
        assertTrue("report screen, was $report", report is FragCreditReportDetails)
        assertEquals(100, UserSessionManager.getInstance(app).crStatus)
        val set = (report as FragCreditReportDetails).crDataWidget.chart.data.getDataSetByIndex(0)
        assertEquals(listOf(671, 648), (0 until set.entryCount).map { set.getEntryForIndex(it) }.filter { it.x >= 1 }.map { it.y.toInt() })
    }

    private inline fun <reified T : View> all(v: View): List<T> = tree(v).filterIsInstance<T>()

    private fun tree(v: View): List<View> =
        listOf(v) + ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { tree(g.getChildAt(it)) } } ?: emptyList())
}
