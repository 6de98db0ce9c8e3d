package com.fenlanix.android.HomeRevamp.fragment

import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.HomeRevamp.Activities.FragmentContainerActivity
import com.fenlanix.android.HomeRevamp.Activities.HomeActivityNew
import com.fenlanix.android.R
import com.fenlanix.android.activity.AboutUsActivityDHM
import com.fenlanix.android.dev.logIn
import com.fenlanix.android.dev.settle
import com.fenlanix.android.login.ui.activity.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.UserSessionManager

/**
 * More tab (A43): with home open beneath, the user opens the More menu, reads About (the app's version), then
 * taps Logout and confirms: the app logs out with the backend and returns to the login screen, session gone.
 */
@RunWith(RobolectricTestRunner::class)
class MoreHubJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @get:org.junit.Rule
    val process = com.fenlanix.android.dev.FreshProcess()

    private fun tap(more: FragmentContainerActivity, title: String) {
        val list = more.findViewById<RecyclerView>(R.id.recyclerView)
        val row = (0 until list.adapter!!.itemCount).first {
            list.scrollToPosition(it); shadowOf(android.os.Looper.getMainLooper()).idle()
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.title).text.toString() == title
        }
        list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        settle()
    }

    @Test
    fun aboutShowsTheVersionAndLogoutReturnsToLogin() {
        logIn(app, "9822000043")
        Robolectric.buildActivity(HomeActivityNew::class.java, Intent(app, HomeActivityNew::class.java)).also { process.homes += it }.setup().visible().get()
        settle()
        while (shadowOf(app).nextStartedActivity != null) continue
        val more = Robolectric.buildActivity(FragmentContainerActivity::class.java).setup().visible().get()
        settle()

        tap(more, "About")
        val toAbout = shadowOf(more).nextStartedActivity
        assertEquals(AboutUsActivityDHM::class.java.name, toAbout.component!!.className)
        val about = Robolectric.buildActivity(AboutUsActivityDHM::class.java, toAbout).setup().visible().get()
        settle()
        assertEquals("Version 7.5.0", about.findViewById<TextView>(R.id.tv_app_version).text.toString())

        tap(more, "Logout")
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()

        val toLogin = generateSequence { shadowOf(app).nextStartedActivity }.first { it.component?.className == LoginActivity::class.java.name }
        assertEquals("logout", toLogin.getStringExtra("logout"))
        Robolectric.buildActivity(LoginActivity::class.java, toLogin).setup().visible()
        settle()
        assertFalse(UserSessionManager.getInstance(app).isLoggedIn)
    }
}
