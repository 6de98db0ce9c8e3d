package com.fenlanix.android.HomeRevamp

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.fenlanix.android.HomeRevamp.Activities.HomeActivityNew
import com.fenlanix.android.HomeRevamp.customNavigation.CustomNavHostFragment
import com.fenlanix.android.HomeRevamp.fragment.FragMore
import com.fenlanix.android.HomeRevamp.fragment.HomeFragmentKt
import com.fenlanix.android.HomeRevamp.fragment.OfferScreenFragHome
import com.fenlanix.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Home dashboard (A5): the home activity opens on the Home tab (HomeFragmentKt with its widgets)
 * and the tab bar switches the nav host to the Loans tab.
 */
@RunWith(RobolectricTestRunner::class)
class HomeActivityNewTest {

    private fun current(activity: HomeActivityNew): Fragment? {
        val host = activity.supportFragmentManager.findFragmentById(R.id.homecontainer) as CustomNavHostFragment
        return host.childFragmentManager.primaryNavigationFragment ?: host.childFragmentManager.fragments.lastOrNull()
    }

    @Test
    fun opensOnHomeTabAndSwitchesTabs() {
        val activity = Robolectric.buildActivity(HomeActivityNew::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(current(activity) is HomeFragmentKt)
        val home = current(activity) as HomeFragmentKt
        val widgets = home.requireView().findViewById<android.view.ViewGroup>(R.id.home_widget_container)
        assertTrue("home widgets are laid out", widgets.childCount > 0)

        activity.findViewById<android.view.View>(R.id.personalLoanContainer).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(current(activity) is OfferScreenFragHome)
        assertEquals("Loans", activity.findViewById<TextView>(R.id.personalLoanLabel).text.toString())
    }

    @Test
    fun moreMenuOpensFromItsDestination() {
        val activity = Robolectric.buildActivity(HomeActivityNew::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        activity.replaceFragment(R.id.navigation_more, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(current(activity) is FragMore)
    }

    @Test
    fun jackpotBannerStopsItsCycleOnceHomeIsLeft() {
        val activity = Robolectric.buildActivity(HomeActivityNew::class.java).setup().get()
        val looper = shadowOf(Looper.getMainLooper())
        looper.idle()
        val celebration = (current(activity) as HomeFragmentKt).requireView().findViewById<android.view.View>(R.id.lottieCelebration)
        // The banner's sweep and drop repeat every 4.4 s, showing the celebration after each drop.
        fun celebrates() = (1..50).any { looper.idleFor(Duration.ofMillis(100)); celebration.visibility == android.view.View.VISIBLE }
        assertTrue(celebrates())

        activity.replaceFragment(R.id.navigation_more, null)
        looper.idleFor(Duration.ofSeconds(5))
        assertFalse("the left banner still animates", celebrates())
    }
}
