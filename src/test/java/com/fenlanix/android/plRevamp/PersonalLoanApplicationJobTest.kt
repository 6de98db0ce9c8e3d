package com.fenlanix.android.plRevamp

import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.activity.WebViewActivityPL
import com.fenlanix.android.dev.logIn
import com.fenlanix.android.dev.settle
import com.fenlanix.android.plRevamp.ui.PLLenderListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Personal-loan application (A17): after the short form (monthly income 50,000) the user applies from a
 * lender card, as the offers tab's card starts PLActivity (plofferGroupId 44, not yet applied). The journey
 * opens on the lender list with that lender's offer; tapping "Apply Now" sends the pick to the server, which
 * moves the lead to CASHe, and the app hands the user to the lender's journey page in its web view.
 */
@RunWith(RobolectricTestRunner::class)
class PersonalLoanApplicationJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun pickingTheLenderHandsTheUserToItsJourney() {
        logIn(app, "9855000017")
        val form = Robolectric.buildActivity(PLActivity::class.java, Intent(app, PLActivity::class.java).putExtra("type", "PL")).setup().get()
        settle()
        submitShortForm(form, "50000", null)

        val card = Intent(app, PLActivity::class.java).putExtra("type", "PL").putExtra("application_type", 1)
            .putExtra("plofferGroupId", "44").putExtra("is_offer_applied", "0")
        val pl = Robolectric.buildActivity(PLActivity::class.java, card).setup().visible().get()
        repeat(5) { if (pl.supportFragmentManager.findFragmentById(com.fenlanix.android.R.id.plContainer) !is PLLenderListFragment) settle() }
        assertTrue(pl.supportFragmentManager.findFragmentById(com.fenlanix.android.R.id.plContainer) is PLLenderListFragment)
        assertNotNull(screenTexts(pl), shownText(pl, "Apply Now"))
        tapText(pl, "Apply Now")

        val lender = shadowOf(pl).nextStartedActivity
        assertEquals(WebViewActivityPL::class.java.name, lender.component!!.className)
        assertTrue(lender.getStringExtra("loadUrl")!!, lender.getStringExtra("loadUrl")!!.contains("page/cashe?lead=PL"))
    }
}
