package com.fenlanix.android.HomeRevamp

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.HomeRevamp.Activities.HomeActivityNew
import com.fenlanix.android.HomeRevamp.customNavigation.CustomNavHostFragment
import com.fenlanix.android.HomeRevamp.fragment.FragCreditCard
import com.fenlanix.android.R
import com.fenlanix.android.ccStepper.CCStepperActivity
import com.fenlanix.android.dev.logIn
import com.fenlanix.android.dev.settle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.HomeTab

/**
 * Credit-card offers tab (A11): a logged-in user opens the Cards tab of home; it lists the cards the
 * backend stand-in finds them eligible for (a new user with no income on file: the Kotak 811 card of
 * stubs/backend/data/lender_offers.json), and "Apply now" opens the card application stepper for it.
 */
@RunWith(RobolectricTestRunner::class)
class CreditCardOffersJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()


    @Test
    fun listsEligibleCardsAndApplyOpensTheStepper() {
        logIn(app, "9844000011")
        val home = Robolectric.buildActivity(HomeActivityNew::class.java,
            Intent(app, HomeActivityNew::class.java).putExtra("NavSelection", HomeTab.CREDIT_CARD.title)).setup().visible().get()
        settle()
        val host = home.supportFragmentManager.findFragmentById(R.id.homecontainer) as CustomNavHostFragment
        val tab = host.childFragmentManager.primaryNavigationFragment
        assertTrue("cards tab open: $tab", tab is FragCreditCard)

        val list = tab!!.requireView().findViewById<RecyclerView>(R.id.rvCreditCards)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 4000)
        assertEquals(1, list.adapter!!.itemCount)
        val row = list.getChildAt(0)
        assertEquals("811 Dream Different", row.findViewById<TextView>(R.id.tv_card_name).text.toString())
        assertEquals(listOf("Apply Now", "View details"), listOf(R.id.applynow, R.id.tvViewDetails).map { row.findViewById<TextView>(it).text.toString() })
        tab.requireView().findViewById<View>(R.id.filterButton).performClick()
        settle()
        val sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        assertEquals(listOf("Card types", "Clear all"), listOf(R.id.tvCardTypes, R.id.tvClearAll).map { sheet.findViewById<TextView>(it).text.toString() })
        sheet.findViewById<View>(R.id.ivClose).performClick()

        row.findViewById<View>(R.id.applynow).performClick()
        settle()
        val started = generateSequence { shadowOf(home).nextStartedActivity }.first { it.component?.className == CCStepperActivity::class.java.name }
        assertEquals("104", started.getStringExtra("offer_id"))
        assertEquals("6", started.getStringExtra("offerGroupId"))
    }
}
