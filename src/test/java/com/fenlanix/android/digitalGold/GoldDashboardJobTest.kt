package com.fenlanix.android.digitalGold

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.R
import com.fenlanix.android.dev.settle
import com.fenlanix.android.dev.waitFor
import com.fenlanix.android.digitalGold.fragment.DGGoldTrendsScreenFragment
import com.fenlanix.android.digitalGold.fragment.IlGoldDashboardFragment
import com.github.mikephil.charting.charts.LineChart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBiometricPrompt

/**
 * Digital gold dashboard and price trend (A29): after the screen lock the dashboard opens with its actions
 * covered by the loading skeleton, which is taken away once the backend's dashboard arrives with today's
 * rate; tapping the rate opens the trend screen, whose line chart draws the backend's rates of the month.
 */
@RunWith(RobolectricTestRunner::class)
class GoldDashboardJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** Whether a placeholder is drawn over [v] (the skeleton draws in the view's overlay). */
    private fun covered(v: View): Boolean =
        !(android.view.ViewOverlay::class.java.getDeclaredMethod("isEmpty").apply { isAccessible = true }.invoke(v.overlay) as Boolean)

    @Test
    fun dashboardLoadsUnderTheSkeletonAndTheTrendLineDrawsTheRates() {
        val gold = openGold(app, "9877000002")
        tap(gold, "Start Investing")
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        shadowOf(Looper.getMainLooper()).idle()

        val dashboard = current(gold) as IlGoldDashboardFragment
        val actions = dashboard.requireView().findViewById<View>(R.id.bottomRl)
        assertTrue("actions covered while loading", covered(actions))
        settle()
        assertFalse("skeleton taken away", covered(actions))
        val rate = dashboard.requireView().findViewById<TextView>(R.id.gold)
        assertTrue(rate.text.toString(), rate.text.contains("7,245.5"))

        rate.performClick()
        settle()
        val trends = current(gold) as DGGoldTrendsScreenFragment
        val chart = trends.requireView().findViewById<LineChart>(R.id.goldChart)
        waitFor("the gold price chart") { chart.data != null }
        val line = chart.data.getDataSetByIndex(0)
        assertEquals(listOf(7012f, 7088.4f, 7121.75f, 7190.1f, 7245.5f), (0 until line.entryCount).map { line.getEntryForIndex(it).y })
        // The period's lowest rate, a rupee sign once.
        val lowest = trends.requireView().findViewById<TextView>(R.id.lowestPriceText)
        waitFor("the lowest rate") { lowest.text.isNotEmpty() }
        assertEquals("₹7,012/gm", lowest.text.toString())
        // The chart leaves the rate and the period's highest in view.
        val at = IntArray(2)
        for (v in listOf(R.id.goldRateText, R.id.highestPriceText).map { trends.requireView().findViewById<View>(it) }) {
            v.getLocationInWindow(at)
            assertTrue("${at[1]} + ${v.height} in ${gold.window.decorView.height}", v.isShown && v.height > 0 && at[1] + v.height <= gold.window.decorView.height)
        }
    }
}
