package com.fenlanix.android.splash

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.fenlanix.android.R
import com.fenlanix.android.dev.online
import com.fenlanix.android.dev.settle
import com.fenlanix.android.dev.texts
import com.fenlanix.android.login.ui.activity.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.PrefsUtil

/**
 * Intro carousel (A2): a logged-out user who has already seen the intro twice (phCount 2) and comes without a
 * link gets the product carousel (credit report, pre-qualified loan, credit card); swiping to the last page and
 * tapping "Get started" opens the login screen and counts the visit.
 */
@RunWith(RobolectricTestRunner::class)
class IntroCarouselJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @get:org.junit.Rule
    val process = com.fenlanix.android.dev.FreshProcess()

    @Test
    fun getStartedOnTheCarouselOpensLogin() {
        online(app)
        PrefsUtil.getInstance(app).phCount = 2
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().visible().get()
        settle()

        val pager = splash.findViewById<ViewPager2>(R.id.rvFragSplash)
        assertEquals(3, pager.adapter!!.itemCount)
        assertTrue(texts(pager).contains(splash.getString(R.string.splash_title_cr)))
        pager.setCurrentItem(2, false)
        settle()
        assertTrue(texts(pager).contains(splash.getString(R.string.splash_title_cc)))

        val getStarted = splash.findViewById<ViewGroup>(R.id.btnContainer).touchables.filterIsInstance<Button>().single()
        assertEquals(splash.getString(R.string.get_started), getStarted.text.toString())
        getStarted.performClick()
        settle()

        assertEquals(LoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
        assertEquals(3, PrefsUtil.getInstance(app).phCount)
    }
}
