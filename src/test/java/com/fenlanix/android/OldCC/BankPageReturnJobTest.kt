package com.fenlanix.android.OldCC

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.R
import com.fenlanix.android.ccStepper.CardJourney.started
import com.fenlanix.android.dev.clearSession
import com.fenlanix.android.dev.logIn
import com.fenlanix.android.dev.settle
import com.fenlanix.android.newCC.CCThanksActivityNew
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A card applied for on the bank's own page (the stepper's 311): the Yes Bank Kiwi card's application opens the
 * bank's page in CCWebViewActivity; when the bank approves, its page sends the web view to the app's return
 * address (cc-status.aspx with the status and message), and the user sees the thanks screen, approved, with the
 * bank's message.
 */
@RunWith(RobolectricTestRunner::class)
class BankPageReturnJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** The session's user store is cleared, as logging out does, so the next test starts logged out. */
    @After
    fun loggedOut() = clearSession(app)

    @Test
    fun bankApprovalOnItsPageShowsTheApprovedThanksScreen() {
        val web = openBankPage("9844000301", "L103")
        val page = web.findViewById<WebView>(R.id.webView_tnc)
        assertTrue(shadowOf(page).lastLoadedUrl.startsWith("https://cards.yesbank.example/apply.aspx?lead=L103&token="))

        val back = "https://cards.yesbank.example/cc-status.aspx?${web.statusKey}=14&${web.messageKey}=Your%20Kiwi%20card%20is%20approved~It%20reaches%20you%20in%207%20days"
        shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, back)
        settle()
        val thanks = started(web, CCThanksActivityNew::class.java)
        assertEquals("14", thanks.getStringExtra("status"))
        assertEquals("4", thanks.getStringExtra("cc_group"))
        assertTrue(web.isFinishing)

        val screen = Robolectric.buildActivity(CCThanksActivityNew::class.java, thanks).setup().visible().get()
        settle()
        assertEquals("Congratulation!", screen.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals("Your Kiwi card is approved", screen.findViewById<TextView>(R.id.tvSuccessMsg).text.toString())
        assertEquals("It reaches you in 7 days\n", screen.findViewById<TextView>(R.id.tvDesc).text.toString())
    }

    @Test
    fun bankPagesGoOnAndAReturnWithoutStatusShowsTheThanksScreen() {
        val web = openBankPage("9844000302", "L104")
        val page = web.findViewById<WebView>(R.id.webView_tnc)
        // The bank's next page loads in the web view.
        assertFalse(shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, "https://cards.yesbank.example/details.aspx?lead=L104"))

        // The return address with a message and no status: the thanks screen, with no status of its own.
        shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, "https://cards.yesbank.example/cc-status.aspx?${web.messageKey}=We%20will%20call%20you")
        settle()
        val thanks = started(web, CCThanksActivityNew::class.java)
        assertEquals("0", thanks.getStringExtra("status"))
        assertTrue(web.isFinishing)
    }

    @Test
    fun aReturnWithAStatusAndNoMessageShowsTheApprovedThanksScreen() {
        val web = openBankPage("9844000303", "L105")
        val page = web.findViewById<WebView>(R.id.webView_tnc)
        shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, "https://cards.yesbank.example/cc-status.aspx?${web.statusKey}=14")
        settle()
        val screen = Robolectric.buildActivity(CCThanksActivityNew::class.java, started(web, CCThanksActivityNew::class.java)).setup().visible().get()
        settle()
        assertEquals("Congratulation!", screen.findViewById<TextView>(R.id.tvTitle).text.toString())
    }

    /**
     * Logs in and opens the bank's page for the lead as the stepper's 311 does: the bundle CCViewModel gives it (the final
     * response's web_view_url), and the intent built from it.
     */
    private fun openBankPage(mobile: String, lead: String): CCWebViewActivity {
        logIn(app, mobile)
        val bundle = Bundle().apply {
            putString("loadUrl", "https://cards.yesbank.example/apply.aspx?lead=$lead")
            putString("cc_group", "4")
            putString("cardType", "103")
            putBoolean("fromStepperFlow", true)
        }
        val intent = Intent(app, CCWebViewActivity::class.java).putExtras(bundle).putExtra("cc_url", bundle.getString("loadUrl"))
        val web = Robolectric.buildActivity(CCWebViewActivity::class.java, intent).setup().visible().get()
        settle()
        return web
    }
}
