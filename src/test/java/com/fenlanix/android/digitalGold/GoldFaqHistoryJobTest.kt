package com.fenlanix.android.digitalGold

import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.R
import com.fenlanix.android.dev.settle
import com.fenlanix.android.dev.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Digital gold FAQs and history (A29, the dashboard's links): "View FAQs" on the dashboard lists the digital
 * gold FAQs; with six purchases (1 g, then 2 g ... 6 g), the vault's "View all" lists the history newest first, each row dated.
 * A class of its own: each test class is one app process (GoldDashboardJobTest's user is not registered).
 */
@RunWith(RobolectricTestRunner::class)
class GoldFaqHistoryJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** Credits [grams] g to [mobile] as the backend's payment route credits a paid buy order (as GoldSellJobTest does). */
    private fun credit(mobile: String, grams: Int) {
        val cl = ClassLoader.getSystemClassLoader()
        val server = cl.loadClass("stubs.backend.BackendServer").getMethod("shared").invoke(null)
        val store = server.javaClass.getDeclaredField("store").apply { isAccessible = true }.get(server)!!
        val user = store.javaClass.getDeclaredMethod("userFor", String::class.java).apply { isAccessible = true }.invoke(store, mobile)!!
        val quote = cl.loadClass("com.google.gson.JsonParser").getMethod("parseString", String::class.java)
            .invoke(null, """{"quantity":"$grams.0000","preTaxAmount":"${grams * 7245.5}","totalAmount":"${grams * 7462.87}"}""")!!
        cl.loadClass("stubs.backend.Gold").getDeclaredMethod("settle", server.javaClass, user.javaClass, quote.javaClass, String::class.java, String::class.java)
            .apply { isAccessible = true }.invoke(null, server, user, quote, "buy", "pay_GoldFaqHistoryJobTest$grams")
    }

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
        // dated as the gift cards' dates show
        val today = java.time.LocalDate.now().format(java.time.format.DateTimeFormatter.ofPattern("dd-MMM-yyyy", java.util.Locale.ENGLISH))
        assertEquals(today, rows.getChildAt(0).findViewById<TextView>(R.id.tvTxnDate).text.toString())
    }
}
