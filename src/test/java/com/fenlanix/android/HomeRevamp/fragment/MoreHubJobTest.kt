package com.fenlanix.android.HomeRevamp.fragment

import android.app.Application
import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.R
import com.fenlanix.android.activity.AboutUsActivityDHM
import com.fenlanix.android.dev.logIn
import com.fenlanix.android.dev.nextStarted
import com.fenlanix.android.dev.openMore
import com.fenlanix.android.dev.openMoreRow
import com.fenlanix.android.dev.remoteConfig
import com.fenlanix.android.dev.settle
import com.fenlanix.android.dev.waitFor
import com.fenlanix.android.login.ui.activity.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.UserSessionManager

/**
 * More (A43): the user opens More from the home's top bar (in the home's own graph), opens a row that carries a
 * deep link (the EMI calculator, served in home_config), reads About (the app's version), going Back home and to More
 * again after each, then taps Logout and confirms: the app logs out with the backend and returns to the login screen, session gone.
 */
@RunWith(RobolectricTestRunner::class)
class MoreHubJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @get:org.junit.Rule
    val process = com.fenlanix.android.dev.FreshProcess()

    @Test
    fun aboutShowsTheVersionAndLogoutReturnsToLogin() {
        logIn(app, "9822000043")
        remoteConfig("home_config" to """{"moreSectionList": [{"id": 0, "title": "EMI Calculator", "custom_image": "", "redirection": "emi-calculator"},
            {"id": 9, "title": "Contact Us", "custom_image": "", "redirection": ""}, {"id": 10, "title": "About", "custom_image": "", "redirection": ""}, {"id": 12, "title": "Logout", "custom_image": "", "redirection": ""}]}""")
        val more = openMore(app, process.homes)
        fun backHomeAndMoreAgain() {
            more.onBackPressed()
            waitFor("the home, back from More") { more.findViewById<android.view.View>(R.id.ivHomeMore)?.isShown == true }
            more.findViewById<android.view.View>(R.id.ivHomeMore).performClick()
            waitFor("More again") { more.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)?.adapter != null }
        }

        // The tiles above the list carry their titles.
        assertEquals(listOf("EMI calculator", "IFSC Code Finder"), listOf(R.id.tvEmiCalc, R.id.tvIfscText).map { more.findViewById<TextView>(it).takeIf { v -> v.isShown }?.text.toString() })
        openMoreRow(more, "EMI Calculator")
        assertEquals(com.fenlanix.android.emiCal.EmiCalActivity::class.java.name, nextStarted(app).component!!.className)
        backHomeAndMoreAgain()

        openMoreRow(more, "About")
        val toAbout = nextStarted(app)
        assertEquals(AboutUsActivityDHM::class.java.name, toAbout.component!!.className)
        val about = Robolectric.buildActivity(AboutUsActivityDHM::class.java, toAbout).setup().visible().get()
        settle()
        assertEquals("Version 7.5.0", about.findViewById<TextView>(R.id.tv_app_version).text.toString())
        backHomeAndMoreAgain()

        // Contact Us: the sheet shows how to reach the app's support (the remote config's in-app contact_us).
        openMoreRow(more, "Contact Us")
        waitFor("the Contact Us sheet") { ShadowDialog.getLatestDialog()?.let { it.isShowing && it.findViewById<TextView>(R.id.tvMobile) != null } == true }
        val contact = ShadowDialog.getLatestDialog()
        assertEquals(listOf("Contact us", "1800 000 0000", "support@harbor.example", "grievance@harbor.example", "Fenlanix customer care, Mumbai 400001, India"),
            listOf(R.id.tvTitle, R.id.tvMobile, R.id.tvEmail1, R.id.tvEmail2, R.id.tvAddress).map { contact.findViewById<TextView>(it).text.toString() })
        contact.dismiss()
        settle()

        openMoreRow(more, "Logout")
        waitFor("the logout confirmation") { ShadowDialog.getLatestDialog() is AlertDialog }
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        val toLogin = generateSequence { nextStarted(app) }.first { it.component?.className == LoginActivity::class.java.name }
        assertEquals("logout", toLogin.getStringExtra("logout"))
        Robolectric.buildActivity(LoginActivity::class.java, toLogin).setup().visible()
        waitFor("the logout") { !UserSessionManager.getInstance(app).isLoggedIn }
    }
}
