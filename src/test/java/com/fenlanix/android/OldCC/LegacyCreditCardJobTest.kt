package com.fenlanix.android.OldCC

import android.app.Application
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.HomeRevamp.Activities.HomeActivityNew
import com.fenlanix.android.R
import com.fenlanix.android.ccStepper.CCStepperActivity
import com.fenlanix.android.ccStepper.CardJourney
import com.fenlanix.android.dev.logIn
import com.fenlanix.android.dev.settle
import com.fenlanix.android.dev.texts
import com.fenlanix.android.dev.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.ApiConstants

/**
 * Legacy card application (A15). Product highlight: from a cross-sell card (CrossSellAdapter's extras) the
 * user (whose profile the app has cached from an earlier form) sees the card's highlight page in the web
 * view and taps Apply; the backend stand-in opens an application for the card, and the card application
 * stepper starts on that lead. The old application screen (unnamed.CreditCardActivity, which nothing in the
 * tree starts, so the test starts it with the extras it reads): its short form, prefilled from the cached
 * profile, checks the eligibility with the backend and goes on to the PAN form, whose bank drop-downs list the banks
 * the backend answers (api/master-data); its PAN check answers the eligible cards, and the chosen card goes on to the
 * personal details, the office details and SBI's (its designation picked from the search dialog); the bank decides
 * once the last page is in, and the thank-you page shows the approval. Its cross-sell's Apply on another card opens
 * that card's application in the card stepper.
 */
@RunWith(RobolectricTestRunner::class)
class LegacyCreditCardJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()


    @Test
    fun applyFromTheHighlightPageOpensTheApplication() {
        logIn(app, "9844000015")
        Robolectric.buildActivity(HomeActivityNew::class.java).setup().get()
        settle()
        val offer = """{"ofId":"104","ofName":"811 Dream Different","ofGrpId":"6","offer_consumed":"0","lead_unique_id":""}"""
        val intent = Intent(app, CCProductHighlighActivity::class.java).putExtra("application_type", 3)
            .putExtra("offer_desc_key", offer).putExtra("offer_id", "104").putExtra("offerGroupId", "6")
            .putExtra("rehit", "0").putExtra("crossSell", "crossSell")
        val a = Robolectric.buildActivity(CCProductHighlighActivity::class.java, intent).setup().visible().get()
        settle()
        val page = a.findViewById<WebView>(R.id.webView_productHighlight)
        assertEquals(ApiConstants.PRODUCT_HIGHLIGHT_URL + "104", shadowOf(page).lastLoadedUrl)

        CardJourney.cacheProfile(a)
        com.fenlanix.android.plRevamp.tapText(a, "Apply Now")
        settle()
        val next = CardJourney.started(a, CCStepperActivity::class.java)
        assertEquals("104", next.getStringExtra("offer_id"))
        assertEquals("6", next.getStringExtra("offerGroupId"))
        assertFalse(next.getStringExtra(ApiConstants.LEAD_UNIQUE_ID).isNullOrEmpty())
        assertTrue(a.isFinishing)
    }

    @Test
    fun theOldApplicationChecksTheEligibilityAndAsksThePan() {
        logIn(app, "9844000017")
        Robolectric.buildActivity(HomeActivityNew::class.java).setup().get()
        settle()
        unnamed.CacheStore.put(app, "CACHE_USER_PROFILE_NEW", com.google.gson.Gson().fromJson(
            """{"personal_info":{"first_name":"Anita","last_name":"Desai","email_id":"anita.desai@example.com"},
               "residential_info":{"res_pin":"560001"},
               "official_info":{"monthly_salary":"85000","emp_name":"Infosys","emp_status":"0"}}""",
            com.fenlanix.android.model.profileinfo.ProfileInfoData::class.java))
        CardJourney.reportAtBackend("9844000017", "ABCPK1234F") // a CIBIL score of 782
        val intent = Intent(app, unnamed.CreditCardActivity::class.java).putExtra("offer_id", "102")
            .putExtra("offerGroupId", "1").putExtra("productname", "SimplyCLICK")
        val a = Robolectric.buildActivity(unnamed.CreditCardActivity::class.java, intent).setup().visible().get()
        settle()
        val form = a.currentFragment as com.fenlanix.android.newCC.FragCCShortFormNew
        assertEquals("Anita Desai", form.fullNameWidget.getTrimmedName())

        val root = form.requireView()
        CardJourney.acceptTerms(root)
        CardJourney.tap(root, a.getString(R.string.str_check_eligibilty))

        assertTrue("PAN form, was ${a.currentFragment}", a.currentFragment is com.fenlanix.android.newCC.FragCCPANForm)

        // its bank lists come with the backend's answers (the card issuers): the salary account's bank, the other cards' banks
        val pan = a.currentFragment!!.requireView()
        val salaryBank = a.getString(R.string.salary_income)
        waitFor("the salary account's banks") { listed(pan, salaryBank).contains("American Express") }
        CardJourney.pick(pan, salaryBank, "American Express")
        assertEquals("American Express", CardJourney.field(pan, salaryBank).text.toString())
        CardJourney.answer(pan, a.getString(R.string.existing_cc_others), a.getString(R.string.yes))
        waitFor("the banks of the user's cards") { listed(pan, a.getString(R.string.existing_ccbank)).contains("Citibank") }

        // An eligible PAN and income: the PAN check answers the eligible cards, and the chosen card's application goes on.
        CardJourney.answer(pan, a.getString(R.string.existing_cc_others), a.getString(R.string.no))
        CardJourney.type(pan, "Date of birth as per your PAN", "14/02/1990")
        CardJourney.tap(pan, a.getString(R.string.female))
        CardJourney.type(pan, a.getString(R.string.current_office_pincode), "560001")
        CardJourney.type(pan, "10 Digit PAN Number", "ABCPK1234F")
        CardJourney.tap(pan, a.getString(R.string.get_best_offers))
        waitFor("the personal details") { a.currentFragment is com.fenlanix.android.newCC.FragCCPersonalInfo }

        // The personal and office pages, then Kotak's: the bank decides once the last page is in, and the thank-you
        // page shows its approval.
        val personal = a.currentFragment!!.requireView()
        CardJourney.type(personal, "eg: HN 402", "12")
        CardJourney.type(personal, "eg: Madhur Apartments", "MG Road")
        CardJourney.type(personal, "Area locality", "Ashok Nagar")
        CardJourney.tap(personal, a.getString(R.string.single))
        CardJourney.pick(personal, "Highest educational qualification", "Graduate")
        CardJourney.tap(personal, "Proceed")
        val office = a.currentFragment!!.requireView()
        CardJourney.type(office, "eg: HN 402", "7")
        CardJourney.type(office, "eg: Madhur Apartments", "Infosys Campus")
        CardJourney.type(office, "Area locality", "Electronic City")
        CardJourney.tap(office, "Proceed")
        CardJourney.fillSbiForm(a.currentFragment!!.requireView())
        CardJourney.tap(a.currentFragment!!.requireView(), a.getString(R.string.btn_finish))
        val thanks = Robolectric.buildActivity(com.fenlanix.android.newCC.CCThanksActivityNew::class.java,
            CardJourney.started(a, com.fenlanix.android.newCC.CCThanksActivityNew::class.java)).setup().visible().get()
        settle()
        assertTrue(texts(thanks.window.decorView).toString(), texts(thanks.window.decorView).containsAll(listOf("Congratulation!", "Your SimplyCLICK application is approved")))

        // Its card cross-sell: Apply on another card opens that card's application, which goes on in the card stepper.
        val page = thanks.window.decorView
        waitFor("the card cross-sell") { CardJourney.views(page).any { it.id == R.id.btn_cc_apply && it.isShown } }
        CardJourney.views(page).first { it.id == R.id.btn_cc_apply && it.isShown }.performClick()
        settle()
        val next = CardJourney.started(thanks, CCStepperActivity::class.java)
        assertEquals("106", next.getStringExtra("offer_id"))
        assertFalse(next.getStringExtra(ApiConstants.LEAD_UNIQUE_ID).isNullOrEmpty())
        assertTrue(thanks.isFinishing)
        val stepper = Robolectric.buildActivity(CCStepperActivity::class.java, next).setup().visible().get()
        waitFor("the cross-sold card's application") { texts(stepper.window.decorView).contains("You have selected Platinum Maxima") }
    }

    @Test
    fun aSecondIntentKeepsTheFiveStepsAndOpensItsOwnCard() {
        logIn(app, "9844000018")
        val intent = Intent(app, unnamed.CreditCardActivity::class.java).putExtra("offer_id", "102")
            .putExtra("offerGroupId", "1").putExtra("productname", "SimplyCLICK")
        val screen = Robolectric.buildActivity(unnamed.CreditCardActivity::class.java, intent).setup().visible()
        settle()
        screen.newIntent(Intent(intent).putExtra("offer_id", "106").putExtra("offerGroupId", "2").putExtra("productname", "Platinum Maxima"))
        settle()
        assertEquals(5, screen.get().tabLayout.tabCount)
        assertEquals("2", screen.get().currentFragment!!.requireArguments().getString("offerGroupId"))
    }

    /** The texts of the drop-down [hint]'s list, opened and closed again. */
    private fun listed(root: View, hint: String): List<String> {
        CardJourney.field(root, hint).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        val list = CardJourney.views(sheet.window!!.decorView).first { it is RecyclerView || it is ListView }.apply {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
            layout(0, 0, 1080, 4000)
        }
        return texts(list).also { sheet.dismiss() }
    }
}
