package com.fenlanix.android.HomeRevamp.fragment

import android.app.Application
import android.content.Intent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.HomeRevamp.Activities.HomeActivityNew
import com.fenlanix.android.R
import com.fenlanix.android.dev.logIn
import com.fenlanix.android.dev.settle
import com.fenlanix.android.plRevamp.PLActivity
import com.fenlanix.android.plRevamp.screenTexts
import com.fenlanix.android.plRevamp.fillShortForm
import com.fenlanix.android.plRevamp.tapText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Personal-loan offers tab (A16): a logged-in user opens the Loans tab of home. Before the server knows any
 * income the tab offers only "Apply now", which opens the PL journey (PLActivity). Once its short form gave a
 * monthly income of 50,000, the tab lists the lender that lends on it (CASHe, up to Rs 1,50,000, from
 * stubs/backend/data/lender_offers.json), and the card's "Apply Now" opens the PL journey for that lender; once
 * applied there, the card shows the day it was applied on.
 */
@RunWith(RobolectricTestRunner::class)
class PersonalLoanOffersJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun loansTab(): HomeActivityNew {
        val home = Robolectric.buildActivity(HomeActivityNew::class.java).setup().visible().get()
        settle()
        home.findViewById<View>(R.id.personalLoanContainer).performClick()
        settle()
        return home
    }

    @Test
    fun listsTheLendersForTheUsersIncomeAndAppliesToOne() {
        logIn(app, "9855000016")
        val empty = loansTab()
        empty.findViewById<View>(R.id.applynow).performClick()
        val apply = shadowOf(empty).nextStartedActivity
        assertEquals(PLActivity::class.java.name, apply.component!!.className)
        assertEquals("PL", apply.getStringExtra("type"))

        val pl = Robolectric.buildActivity(PLActivity::class.java, apply).setup().visible().get()
        fillShortForm(pl, "50000")

        val home = loansTab()
        val shown = screenTexts(home)
        assertTrue("CASHe's offer is listed: $shown", shown.contains("Pre-approved up to ₹ 1,50,000") || shown.contains("Pre-approved up to ₹ 150,000"))
        val pager = home.findViewById<View>(R.id.viewPager)
        assertTrue("the offers take the tab", pager.height > pager.rootView.height / 2)
        // the filter sheet: the lender tab's chips, one picked keeps its offer
        tapText(home, "Filter")
        tapText(home, "Lender")
        com.fenlanix.android.plRevamp.shownText(home, "CASHe")!!.apply { assertTrue(height > 0) }.performClick()
        tapText(home, "Apply")
        assertTrue(screenTexts(home), screenTexts(home).contains("Pre-approved up to"))
        tapText(home, "Apply Now")
        val lender = shadowOf(app).nextStartedActivity
        assertEquals(PLActivity::class.java.name, lender.component!!.className)
        assertEquals("44", lender.getStringExtra("plofferGroupId"))
        assertEquals("0", lender.getStringExtra("is_offer_applied"))
        // back on the list, the card's button takes a tap again
        tapText(home, "Apply Now")
        assertEquals("44", shadowOf(app).nextStartedActivity.getStringExtra("plofferGroupId"))

        // applied (the pick on the journey's lender list): the card shows the day it was applied on
        com.fenlanix.android.plStepper.LenderChecklist.applyNow(Robolectric.buildActivity(PLActivity::class.java, lender).setup().visible().get())
        val today = java.time.LocalDate.now().format(java.time.format.DateTimeFormatter.ofPattern("dd-MMM-yyyy", java.util.Locale.US))
        val applied = loansTab()
        com.fenlanix.android.dev.waitFor("the applied card's date") { screenTexts(applied).contains("Applied On") && screenTexts(applied).contains(today) }
    }

    /** A card bound at the top and then reused for a later pre-approved offer shows no recommend badge and no border. */
    @Test
    fun aReusedCardShowsTheBadgeOnlyAtTheTop() {
        val (adapter, card) = offerCards(offer("0", "PreApproved"), offer("0", "PreApproved"))
        adapter.onBindViewHolder(card, 0)
        adapter.onBindViewHolder(card, 1)
        assertEquals(View.GONE, card.recommendBadge.visibility)
        assertNull(card.topLayout.background)
    }

    /** A card bound for an applied offer and then reused for one not applied shows the layout's fee title, its icon and no border. */
    @Test
    fun aReusedAppliedCardShowsNoAppliedState() {
        val (adapter, card) = offerCards(offer("1", "PreApproved"), offer("0", "Curated"))
        adapter.onBindViewHolder(card, 0)
        adapter.onBindViewHolder(card, 1)
        assertEquals("", card.feeTitleText.text.toString())
        assertEquals(View.VISIBLE, card.excelIcon.visibility)
        assertNull(card.topLayout.background)
    }

    private fun offer(selected: String, section: String) = com.fenlanix.android.model.creditscoreapplication.plnewhomepage.PersonalLoanDetailsResponseData().apply {
        isOfferselected = selected
        OfferPageSection = section
        loanamount = "150000"
        interest_rate = "12"
        appliedDate = "07/15/2025 10:00:00"
    }

    /** The Loans tab's adapter over [offers], with one card of it made as the list makes one. */
    private fun offerCards(vararg offers: com.fenlanix.android.model.creditscoreapplication.plnewhomepage.PersonalLoanDetailsResponseData): Pair<com.fenlanix.android.HomeRevamp.Adapters.PersonalLoanAdapter, com.fenlanix.android.HomeRevamp.Adapters.PersonalLoanAdapter.PersonalLoanViewHolder> {
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get().apply { setTheme(R.style.AppTheme) }
        val adapter = com.fenlanix.android.HomeRevamp.Adapters.PersonalLoanAdapter("", activity, arrayListOf(*offers), 150000, 12)
        return adapter to adapter.onCreateViewHolder(android.widget.FrameLayout(activity), 0)
    }
}
