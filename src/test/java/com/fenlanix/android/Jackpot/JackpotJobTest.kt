package com.fenlanix.android.Jackpot

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.R
import com.fenlanix.android.dev.logIn
import com.fenlanix.android.dev.clearSession
import com.fenlanix.android.dev.settle
import unnamed.PrefsUtil
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Daily jackpot (A30): a logged-in user opens the jackpot as the gold dashboard starts it (a plain intent to
 * JackpotActivity); the landing slides show how it works, and Next through to the
 * last slide ("Get Started") opens the dashboard with the ticket the backend gives for today's draw.
 * The user has seen the jackpot's intro before (its Lottie animation does not advance under Robolectric, and
 * the intro waits for its end), so the jackpot opens on the landing slides as it does for such a user.
 */
@RunWith(RobolectricTestRunner::class)
class JackpotJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** The session's user store is cleared, as logging out does, so the next test starts logged out. */
    @After
    fun loggedOut() = clearSession(app)

    @Test
    fun landingLeadsToTheDashboardWithTodaysTicket() {
        logIn(app, "9888500001")
        PrefsUtil.getPrefs(app).setJackpotGraffiti(true)
        val activity = Robolectric.buildActivity(JackpotActivity::class.java, Intent(app, JackpotActivity::class.java))
            .setup().visible().get()
        settle()
        val nav = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_jackpot) as NavHostFragment).navController
        assertEquals(R.id.jackpotLending, nav.currentDestination?.id)

        repeat(6) {
            if (nav.currentDestination?.id == R.id.jackpotLending) {
                activity.findViewById<View>(R.id.btnNext).performClick()
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
        settle()

        assertEquals(R.id.jackpotDashboard, nav.currentDestination?.id)
        assertEquals("1", activity.findViewById<TextView>(R.id.ticketCountText).text.toString())
    }
}
