package com.fenlanix.android.creditReport

import android.app.Application
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.NewCR.Fragments.FragAccountDetailedInfo
import com.fenlanix.android.NewCR.Fragments.FragCRFactors
import com.fenlanix.android.NewCR.Fragments.FragCreditReportDetails
import com.fenlanix.android.R
import com.fenlanix.android.dev.logIn
import com.fenlanix.android.dev.remoteConfig
import com.fenlanix.android.dev.settle
import com.fenlanix.android.dev.texts
import com.google.android.material.tabs.TabLayout
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.fenlanix.android.plRevamp.PLActivity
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

    /** Pulls the report for ABCPK1234F, then opens it again on a later session: the report screen. */
    private fun reportScreen(mobile: String): Pair<CRActivity, FragCreditReportDetails> {
        logIn(app, mobile)
        val first = launch()
        pullReport(first)

        // Later, on a fresh session: logged out and in again, the report is fetched and stored, then opened.
        first.finish()
        UserSessionManager.getInstance(app).logout(app)
        logIn(app, mobile)
        launch().finish()
        val a = launch()
        return a to current(a) as FragCreditReportDetails
    }

    private fun openFactor(a: CRActivity, details: FragCreditReportDetails, title: String): FragCRFactors {
        val rows = details.requireView().findViewById<RecyclerView>(R.id.rvSummaryEntities)
        val row = (0 until rows.childCount).map { rows.getChildAt(it) }.first { title in texts(it) }
        row.findViewById<View>(R.id.rlMainViewContainer).performClick()
        settle()
        val factors = current(a)
        assertTrue("factor tabs, was $factors", factors is FragCRFactors)
        return factors as FragCRFactors
    }

    @Test
    fun showsTheScoreHistoryAndOpensAFactor() {
        val (a, details) = reportScreen("9833100011")
        assertTrue(texts(details.requireView()).contains("Your Score  782"))
        val chart = details.crDataWidget.chart
        val scores = (0 until chart.data.getDataSetByIndex(0).entryCount)
            .map { chart.data.getDataSetByIndex(0).getEntryForIndex(it) }.filter { it.x >= 1 }.map { it.y.toInt() }
        assertEquals(listOf(761, 774, 782), scores)
        // The pre-qualified "Personal loans" tile opens the loan journey.
        val tiles = details.requireView().findViewById<RecyclerView>(R.id.pq_rv)
        while (shadowOf(a).nextStartedActivity != null) continue
        (0 until tiles.childCount).map { tiles.getChildAt(it) }.first { app.getString(R.string.personal_loans) in texts(it) }.performClick()
        assertEquals(PLActivity::class.java.name, shadowOf(a).nextStartedActivity?.component?.className)

        val factors = openFactor(a, details, "Enquiries")
        assertTrue(texts(factors.requireView()).any { it.contains("ICICI Bank") })
    }

    /** The "Brand offers" tile among the pre-qualified offers (by remote config), tapped on the report screen: the report stays open. */
    @Test
    fun brandOffersTileKeepsTheReportOpen() {
        reportScreen("9833100013").first.finish()
        assertTrue(remoteConfig("CRPagesOrderJson" to """{"CrHome": [4], "preQualified": [8]}"""))
        val a = launch()
        val tiles = (current(a) as FragCreditReportDetails).requireView().findViewById<RecyclerView>(R.id.pq_rv)
        val brandOffers = unnamed.PrefsUtil.getInstance(app).getBrandOfferName() ?: app.getString(R.string.brand_offer)
        (0 until tiles.childCount).map { tiles.getChildAt(it) }.first { brandOffers in texts(it) }.performClick()
        settle()
        assertFalse(a.isFinishing)
        assertTrue(current(a) is FragCreditReportDetails)
    }

    /**
     * The factor tabs (A10) each show their part of the report: payments (the HDFC Bank card paid on time),
     * the accounts (the Bajaj Finance loan closed), the card's use of its limit (23,450 of 1,50,000) and the
     * age of the oldest account (opened April 2019); tapping the card's row opens its detail.
     */
    @Test
    fun showsEachFactorTabAndAnAccountsDetail() {
        val (a, details) = reportScreen("9833100012")
        val factors = openFactor(a, details, "Enquiries")
        fun page(i: Int) = factorPage(factors, i)
        val months = ChronoUnit.MONTHS.between(LocalDate.of(2019, 4, 12), LocalDate.now())
        assertTrue(texts(page(0).requireView()).containsAll(listOf("100%", "HDFC Bank", "24 on time, 0 delayed")))
        // the payment-history event carries the share paid on time
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("Analytics").filter { it.msg.startsWith("CR_Payment_History ") }.all { "No_of_times_paid_on_time=100%" in it.msg })
        assertTrue(texts(page(2).requireView()).containsAll(listOf("₹ 150,000", "15%", "15% of limit used")))
        assertTrue(texts(page(3).requireView()).contains("${months / 12}Y ${months % 12}M"))
        val accounts = page(1)
        assertTrue(texts(accounts.requireView()).containsAll(listOf("Bajaj Finance", "XXXX8873", "Closed")))

        val rv = accounts.requireView().findViewById<RecyclerView>(R.id.account_rv)
        (0 until rv.childCount).map { rv.getChildAt(it) }.first { "HDFC Bank" in texts(it) }.performClick()
        settle()
        val detail = current(a)
        assertTrue("account detail, was $detail", detail is FragAccountDetailedInfo)
        val shown = texts(detail!!.requireView())
        assertEquals("₹150000", shown[shown.indexOf("Credit limit") + 1])
        assertEquals("₹23450", shown[shown.indexOf("Current balance") + 1])
    }

    /**
     * A factor page that left the pager while the user went through the other tabs comes back as a new page
     * when its tab is chosen again, with the same content (payments: the HDFC Bank card paid on time).
     */
    @Test
    fun aFactorPageComesBackAsANewPage() {
        val (a, details) = reportScreen("9833100014")
        val factors = openFactor(a, details, "Enquiries")
        fun page(i: Int) = factorPage(factors, i)
        val payments = page(0)
        (1..4).forEach { page(it) }
        assertFalse(payments.isAdded)
        val again = page(0)
        assertTrue("a new page, was the one that left the pager", again !== payments)
        assertTrue(texts(again.requireView()).containsAll(listOf("100%", "HDFC Bank", "24 on time, 0 delayed")))
    }

    private fun factorPage(factors: Fragment, i: Int): Fragment {
        factors.requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(i)!!.select()
        settle()
        return factors.childFragmentManager.findFragmentByTag("f$i")!!
    }
}
