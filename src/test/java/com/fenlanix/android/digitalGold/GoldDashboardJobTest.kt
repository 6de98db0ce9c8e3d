package com.fenlanix.android.digitalGold

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.R
import com.fenlanix.android.dev.settle
import com.fenlanix.android.dev.texts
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
        repeat(10) { if (chart.data == null) settle() }
        val line = chart.data.getDataSetByIndex(0)
        assertEquals(listOf(7012f, 7088.4f, 7121.75f, 7190.1f, 7245.5f), (0 until line.entryCount).map { line.getEntryForIndex(it).y })
    }

    /** Credits [grams] g to [mobile] as the backend's payment route credits a paid buy order (as GoldSellJobTest does). */
    private fun credit(mobile: String, grams: Int) {
        val cl = ClassLoader.getSystemClassLoader()
        val server = cl.loadClass("stubs.backend.BackendServer").getMethod("shared").invoke(null)
        val store = server.javaClass.getDeclaredField("store").apply { isAccessible = true }.get(server)!!
        val user = store.javaClass.getDeclaredMethod("userFor", String::class.java).apply { isAccessible = true }.invoke(store, mobile)!!
        val quote = cl.loadClass("com.google.gson.JsonParser").getMethod("parseString", String::class.java)
            .invoke(null, """{"quantity":"$grams.0000","preTaxAmount":"${grams * 7245.5}","totalAmount":"${grams * 7462.87}"}""")!!
        cl.loadClass("stubs.backend.Gold").getDeclaredMethod("settle", server.javaClass, user.javaClass, quote.javaClass, String::class.java, String::class.java)
            .apply { isAccessible = true }.invoke(null, server, user, quote, "buy", "pay_GoldDashboardJobTest$grams")
    }

    /**
     * FAQs and history (A29): "View FAQs" on the dashboard lists the digital gold FAQs; with six purchases
     * (1 g, then 2 g ... 6 g), the vault's "View all" lists the history newest first.
     */
    @Test
    fun faqsListedAndHistoryNewestFirst() {
        val mobile = "9877000003"
        val gold = openRegistered(app, mobile)
        (1..6).forEach { credit(mobile, it) }

        current(gold)!!.requireView().findViewById<View>(R.id.btnFaqCard).performClick()
        settle()
        assertTrue(texts(current(gold)!!.requireView()).contains("What is Digital Gold?"))
        (gold.supportFragmentManager.findFragmentById(R.id.fragContainer) as NavHostFragment).navController.popBackStack()
        settle()

        openVault(gold)
        current(gold)!!.requireView().findViewById<View>(R.id.viewAllTransactions).performClick()
        settle()
        val rows = current(gold)!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(listOf("6.0000 gm", "5.0000 gm"), (0..1).map { rows.getChildAt(it).findViewById<TextView>(R.id.tvTxnQuantity).text.toString() })
    }
}
