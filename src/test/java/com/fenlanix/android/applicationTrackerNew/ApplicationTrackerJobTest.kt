package com.fenlanix.android.applicationTrackerNew

import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.R
import com.fenlanix.android.dev.logIn
import com.fenlanix.android.dev.clearSession
import com.fenlanix.android.dev.nextStarted
import com.fenlanix.android.dev.openMore
import com.fenlanix.android.dev.openMoreRow
import com.fenlanix.android.dev.settle
import com.fenlanix.android.dev.waitFor
import org.robolectric.Shadows.shadowOf
import unnamed.AppConfig
import com.google.android.material.tabs.TabLayout
import com.fenlanix.android.activity.LoanStatusActivityDHM
import com.fenlanix.android.activity.WebViewActivityPL
import com.fenlanix.android.ccStepper.CardJourney
import com.fenlanix.android.plRevamp.PLActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Application tracking (A36): a logged-in user with a personal-loan application at CASHe (its KYC
 * pending at the backend stand-in, handed to CASHe's page) opens More (the home's top bar) -> Track Your Application;
 * the Personal Loan tab lists the application with the day it was applied on and its status, the Credit Card tab
 * switches sections, and Continue opens the lender's page where the application was left; where no lender's page
 * holds it, Continue goes on in the app's loan journey (PLActivity) at the application's steps.
 * The loan status screen (LoanStatusActivityDHM, opened by the PL stepper) shows one submitted
 * application's status, reference, dates and timeline.
 */
@RunWith(RobolectricTestRunner::class)
class ApplicationTrackerJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @get:org.junit.Rule
    val process = com.fenlanix.android.dev.FreshProcess()

    /** The session's user store is cleared, as logging out does, so the next test starts logged out. */
    @After
    fun loggedOut() = clearSession(app)
    /** The application the user made earlier, recorded in the backend stand-in (system class loader); its id. */
    private fun appliedAtBackend(mobile: String, lenderId: String, lender: String, status: String, handedTo: String? = null): String {
        val loader = ClassLoader.getSystemClassLoader()
        val server = loader.loadClass("stubs.backend.BackendServer")
        val backend = server.getMethod("shared").invoke(null)
        val store = server.getDeclaredField("store").apply { isAccessible = true }.get(backend)
        val user = store.javaClass.getDeclaredMethod("userFor", String::class.java).apply { isAccessible = true }.invoke(store, mobile)
        val s = String::class.java
        val apply = loader.loadClass("stubs.backend.Home")
            .getDeclaredMethod("apply", server, user.javaClass, s, s, s, s, s, s).apply { isAccessible = true }
        val record = apply.invoke(null, backend, user, "PL", lenderId, lender, "PL", "Personal loan", "150000")
        record.javaClass.getMethod("addProperty", s, s).invoke(record, "status", status)
        record.javaClass.getMethod("addProperty", s, s).invoke(record, "max_amount", "150000") // the lender's limit, as its pick keeps it
        handedTo?.let { record.javaClass.getMethod("addProperty", s, s).invoke(record, "handed_to", it) }
        return record.toString().substringAfter("\"lead_unique_id\":\"").substringBefore("\"")
    }

    @Test
    fun listsTheUsersLoanApplicationWithItsStatus() {
        logIn(app, "9811000036")
        // handed to CASHe's page (api/cashee-login) earlier
        val id = appliedAtBackend("9811000036", "44", "CASHe", "KYC pending", "cashee-login")

        openMoreRow(openMore(app, process.homes), "Track Your Application")
        val toTracker = nextStarted(app)
        assertEquals(ApplicationTrackerActivity::class.java.name, toTracker.component!!.className)
        val a = Robolectric.buildActivity(ApplicationTrackerActivity::class.java, toTracker).setup().visible().get()

        assertEquals("Track Application", a.findViewById<TextView>(R.id.tvTitle).text.toString())
        val list = a.findViewById<RecyclerView>(R.id.rvTrackList)
        waitFor("the tracked applications") { list.visibility == View.VISIBLE && (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(1, list.adapter!!.itemCount)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 4000)
        val row = list.getChildAt(0)
        assertEquals("Applied On", row.findViewById<TextView>(R.id.tvplloanamt).text.toString())
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.US)), row.findViewById<TextView>(R.id.tvplloanamount).text.toString())
        assertEquals("KYC Pending", row.findViewById<TextView>(R.id.tv_cc_fee).text.toString())
        assertEquals("Continue", row.findViewById<TextView>(R.id.applynow).text.toString())

        val tabs = a.findViewById<TabLayout>(R.id.tabLayout)
        tabs.selectTab(tabs.getTabAt(1))
        settle()
        assertEquals(View.GONE, list.visibility)
        tabs.selectTab(tabs.getTabAt(0))
        assertEquals(View.VISIBLE, list.visibility)

        // Continue goes on at the lender's page
        while (shadowOf(app).nextStartedActivity != null) continue
        row.findViewById<View>(R.id.applynow).performClick()
        val toLender = nextStarted(app)
        assertEquals(WebViewActivityPL::class.java.name, toLender.component!!.className)
        assertEquals(AppConfig.baseUrl + "page/cashee-login?lead=" + id, toLender.getStringExtra("loadUrl"))
    }

    @Test
    fun continueGoesOnInTheAppWhereNoLenderPageHasTheApplication() {
        val mobile = "9811000038"
        logIn(app, mobile)
        // a credit report (score 782), an income and the office (the journey's pages done): the user's offers list CASHe, applied for,
        // and three others
        CardJourney.reportAtBackend(mobile, "ABCPK1234F")
        CardJourney.givenAtBackend(mobile, mapOf("monthly_income" to "45000", "off_address" to "2nd Floor, Orchid Plaza", "off_pin" to "400001"))
        appliedAtBackend(mobile, "44", "CASHe", "KYC pending")

        openMoreRow(openMore(app, process.homes), "Track Your Application")
        val a = Robolectric.buildActivity(ApplicationTrackerActivity::class.java, nextStarted(app)).setup().visible().get()
        val list = a.findViewById<RecyclerView>(R.id.rvTrackList)
        val others = a.findViewById<TextView>(R.id.tvOtherOffersCount)
        waitFor("the user's offers") { (list.adapter?.itemCount ?: 0) > 0 && others.text.toString() == app.getString(R.string.check_other_offers, "3") }
        // the other offers show in place of the card, whose action button goes with it
        val offerCard = others.parent as View
        assertEquals(View.GONE, offerCard.findViewById<View>(R.id.cardContainer).visibility)
        assertTrue(!offerCard.findViewById<View>(R.id.btnCardAction).isShown)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 4000)

        // no lender's page holds it: Continue asks the stepper with the offer's ids and goes on in the app's loan journey
        while (shadowOf(app).nextStartedActivity != null) continue
        list.getChildAt(0).findViewById<View>(R.id.applynow).performClick()
        val next = nextStarted(app)
        assertEquals(PLActivity::class.java.name, next.component!!.className)
        assertEquals("Track Application", next.getStringExtra("User_Landing_Source"))
        // where the application stood: CASHe's steps, the loan details still to give
        val pl = Robolectric.buildActivity(PLActivity::class.java, next).setup().visible().get()
        waitFor("the application's steps") { com.fenlanix.android.plRevamp.screenTexts(pl).contains("Choose your loan amount and tenure") }
    }

    @Test
    fun continueWithNoOffersListedGoesOnInTheApp() {
        val mobile = "9811000136"
        logIn(app, mobile)
        // no income given, so the user's offers list no lender; the application at CASHe is on no lender's page
        appliedAtBackend(mobile, "44", "CASHe", "KYC pending")

        openMoreRow(openMore(app, process.homes), "Track Your Application")
        val a = Robolectric.buildActivity(ApplicationTrackerActivity::class.java, nextStarted(app)).setup().visible().get()
        val list = a.findViewById<RecyclerView>(R.id.rvTrackList)
        waitFor("the tracked applications") { (list.adapter?.itemCount ?: 0) > 0 }
        settle()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 4000)

        // Continue asks the stepper without an offer's ids and goes on in the app's loan journey
        while (shadowOf(app).nextStartedActivity != null) continue
        list.getChildAt(0).findViewById<View>(R.id.applynow).performClick()
        assertEquals(PLActivity::class.java.name, nextStarted(app).component!!.className)
    }

    @Test
    fun loanStatusScreenShowsTheSubmittedApplication() {
        logIn(app, "9811000037")
        val id = appliedAtBackend("9811000037", "38", "KreditBee", "Submitted")

        val a = Robolectric.buildActivity(LoanStatusActivityDHM::class.java, Intent(app, LoanStatusActivityDHM::class.java))
            .setup().visible().get()
        settle()
        fun text(v: Int) = a.findViewById<TextView>(v).text.toString()
        val f = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.US)
        assertEquals("Application Status", text(R.id.toolbar_title))
        assertEquals(app.getString(R.string.loan_in_process), text(R.id.tvAppStatus))
        assertEquals(id, text(R.id.tv_reference_number))
        assertEquals(LocalDate.now().format(f), text(R.id.tv_applied_on))
        assertEquals(LocalDate.now().plusDays(90).format(f), text(R.id.applieddate))
        assertEquals("90 more days to go", text(R.id.daystogo))
        assertEquals("150,000", text(R.id.tv_amount))

        val timeline = a.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(4, timeline.adapter!!.itemCount)
        timeline.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        timeline.layout(0, 0, 1080, 4000)
        val texts = all(timeline.getChildAt(0)).filterIsInstance<TextView>().map { it.text.toString() }
        assertTrue(texts.toString(), texts.contains("You have applied for a loan of ₹150,000"))
    }

    private fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
}
