package com.fenlanix.android.newRnE

import android.app.Application
import android.content.Intent
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.R
import com.fenlanix.android.dev.logIn
import com.fenlanix.android.dev.clearSession
import com.fenlanix.android.dev.settle
import com.fenlanix.android.dev.texts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.UserSessionManager

/**
 * Refer & earn (A31): a logged-in user opens More -> Refer & Earn (MainRnEActivity, as FragMore starts it),
 * fills the gold-rewards registration (name, birth date, e-mail, pincode) and taps Setup (first with a one-letter
 * name, which the form refuses with its message, then corrected); the backend opens
 * their gold account, whose ids the app keeps, and the refer & earn home (invite, digital gold) shows.
 */
@RunWith(RobolectricTestRunner::class)
class ReferAndEarnJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** The session's user store is cleared, as logging out does, so the next test starts logged out. */
    @After
    fun loggedOut() = clearSession(app)

    @Test
    fun registrationOpensTheGoldAccountAndTheReferHome() {
        logIn(app, "9888500002")
        val activity = Robolectric.buildActivity(MainRnEActivity::class.java, Intent(app, MainRnEActivity::class.java).putExtra("ct", "2"))
            .setup().visible().get()
        settle()
        val nav = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_rne) as NavHostFragment).navController
        assertEquals(R.id.rne_short_form, nav.currentDestination?.id)

        fun type(id: Int, text: String) = activity.findViewById<TextView>(id).setText(text)
        type(R.id.ll_itvInputTextField_idg_name, "A")
        type(R.id.ilg_dob_itvInputTextField, "12/03/1990")
        type(R.id.ll_itvInputTextField, "asha.verma@example.com")
        type(R.id.ilg_pincode_itvInputTextField, "110001")
        settle()
        val setup = (activity.findViewById<ViewGroup>(R.id.llbtnLayout).getChildAt(0) as ViewGroup).getChildAt(0) as Button
        setup.performClick()
        settle()
        // The name is refused with its message, and Setup is back to send the corrected form.
        assertTrue(texts(activity.window.decorView).contains("Enter valid name"))
        assertEquals(app.getString(R.string.setup), setup.text.toString())
        type(R.id.ll_itvInputTextField_idg_name, "Asha Verma")
        settle()
        setup.performClick()
        settle()

        assertEquals(R.id.rne_home, nav.currentDestination?.id)
        assertTrue(activity.findViewById<TextView>(R.id.tvDigitalGold).text.contains("Digital Gold"))
        assertTrue(UserSessionManager.getInstance(app).dgUserRefId.startsWith("DG"))
    }
}
