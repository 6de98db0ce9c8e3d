package com.fenlanix.android.digitalGold

import android.app.Application
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.R
import com.fenlanix.android.dev.settle
import com.fenlanix.android.dev.texts
import com.fenlanix.android.dev.waitFor
import com.fenlanix.android.digitalGold.fragment.BuyPaymentSuccess
import com.fenlanix.android.digitalGold.fragment.IlGoldDashboardFragment
import com.fenlanix.android.digitalGold.fragment.IlGoldVaultFragment
import com.razorpay.PaymentData
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Digital gold buy (A26): a registered user taps "Buy" on the dashboard; ₹8 is refused (the minimum is ₹10); ₹1,000: the price breakdown is of
 * the grams that buys (0.138 g at the quoted ₹7,245.50 a gram, 3% GST on top). The user goes back, picks "In Grams"
 * and types 0.62 g: the field prices it, the breakdown is of those grams, the Razorpay checkout charges that total
 * to the paisa,
 * and once the gateway has the order paid, the app's status poll shows the purchase success with the grams the
 * backend credited, and the vault holds them. Back from the vault goes to the dashboard. There the user buys for ₹10,
 * the least the app takes: 0.0013 g (the quantity cut to 4 places) for ₹9.70, and is back on the dashboard from the vault.
 */
@RunWith(RobolectricTestRunner::class)
class GoldBuyJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** The price breakdown sheet once it shows, other than [before] (bounded wait). */
    private fun breakdown(before: Dialog?): Dialog {
        waitFor("the price breakdown") {
            ShadowDialog.getLatestDialog().let { it !== before && it?.isShowing == true && it.findViewById<View>(R.id.tvBreakDownPreTax) != null }
        }
        return ShadowDialog.getLatestDialog()
    }

    @Test
    fun userBuysGoldByAmountOrGramsAndSeesItCredited() {
        val gold = openRegistered(app, "9877100002")

        current(gold)!!.requireView().findViewById<View>(R.id.buyButton).performClick()
        waitFor("the buy screen") { current(gold)?.view?.findViewById<View>(R.id.tfAmountField) != null }
        val buy = current(gold)!!.requireView()
        // Under the ₹10 minimum (remote config dg_min_amount), the buy is refused.
        buy.findViewById<EditText>(R.id.tfAmountField).setText("8")
        buy.findViewById<View>(R.id.dgBuyWidgetButton).performClick()
        settle()
        assertEquals("Amount should be at least 10", buy.findViewById<TextView>(R.id.joyErrorLayout).text.toString())
        buy.findViewById<EditText>(R.id.tfAmountField).setText("1000")
        assertEquals("Buy Now", buy.findViewById<TextView>(R.id.dgBuyWidgetButton).text.toString())
        buy.findViewById<View>(R.id.dgBuyWidgetButton).performClick()
        var sheet = breakdown(null)
        assertEquals("Gold value: ₹ 999.88", sheet.findViewById<TextView>(R.id.tvBreakDownPreTax).text.toString())
        sheet.cancel()
        settle()

        withText(buy, "In Grams").single().performClick()
        settle()
        buy.findViewById<EditText>(R.id.sellWeightText).setText("0.62")
        settle()
        assertEquals("₹4,492.21", buy.findViewById<TextView>(R.id.sellingAmountText).text.toString())
        buy.findViewById<View>(R.id.dgBuyWidgetButton).performClick()
        sheet = breakdown(sheet)
        assertEquals("Gold value: ₹ 4,492.21", sheet.findViewById<TextView>(R.id.tvBreakDownPreTax).text.toString())
        assertEquals("GST (3%): ₹ 134.77", sheet.findViewById<TextView>(R.id.tvBreakDownTax).text.toString())
        assertEquals("Total: ₹ 4,626.98", sheet.findViewById<TextView>(R.id.tvBreakDownTotal).text.toString())
        sheet.findViewById<View>(R.id.btnBreakDownProceed).performClick()
        settle()

        // The total to the paisa (₹4,626.98 times 100 is 462697.99... in floating point).
        assertEquals(462698, pay(gold).getInt("amount"))
        waitFor("the purchase success screen") { current(gold) is BuyPaymentSuccess }
        val message = current(gold)!!.requireView().findViewById<TextView>(R.id.vault_value_coming).text.toString()
        assertTrue(message, message.startsWith("0.62gm"))

        current(gold)!!.requireView().findViewById<View>(R.id.btnCheckYourVault).performClick()
        waitFor("the vault showing the grams") { current(gold)?.view?.let { v -> texts(v).any { it.contains("0.62") } } == true }
        // Back from the vault (the system's, which the navigation host takes): the finished purchase is left for good,
        // for the dashboard it started from.
        gold.onBackPressedDispatcher.onBackPressed()
        settle()
        assertTrue("${current(gold)}", current(gold) is IlGoldDashboardFragment)

        // ₹10, the least the app takes, is bought: 0.0013 g (the quantity cut to 4 places), the gold's ₹9.42 and GST.
        waitFor("the dashboard's data") { current(gold)?.view?.findViewById<View>(R.id.buyButton)?.isEnabled == true }
        current(gold)!!.requireView().findViewById<View>(R.id.buyButton).performClick()
        waitFor("the buy screen") { current(gold)?.view?.findViewById<View>(R.id.tfAmountField) != null }
        val least = current(gold)!!.requireView()
        least.findViewById<EditText>(R.id.tfAmountField).setText("10")
        least.findViewById<View>(R.id.dgBuyWidgetButton).performClick()
        sheet = breakdown(sheet)
        assertEquals("Total: ₹ 9.70", sheet.findViewById<TextView>(R.id.tvBreakDownTotal).text.toString())
        sheet.findViewById<View>(R.id.btnBreakDownProceed).performClick()
        settle()
        assertEquals(970, pay(gold).getInt("amount"))
        waitFor("the ₹10 purchase's success screen") { current(gold) is BuyPaymentSuccess }
        current(gold)!!.requireView().findViewById<View>(R.id.btnCheckYourVault).performClick()
        waitFor("the vault") { current(gold) is IlGoldVaultFragment }
        gold.onBackPressedDispatcher.onBackPressed()
        settle()
        assertTrue("${current(gold)}", current(gold) is IlGoldDashboardFragment)
    }
}

/**
 * Plays the payment gateway for the checkout the app opened: the user pays the order, the gateway records
 * it paid at the backend, and Razorpay reports the success to the activity. Returns the checkout's options.
 */
fun pay(gold: DigitalGoldActivity): JSONObject {
    // The checkout opens once the order is validated: wait for it (bounded).
    val started = mutableListOf<android.content.Intent>()
    fun options() = started.flatMap { i -> i.extras?.keySet()?.map { i.extras!!.get(it).toString() } ?: emptyList() }
        .firstOrNull { it.contains("order_id") }
    waitFor("the checkout") {
        started += generateSequence { shadowOf(gold).nextStartedActivity }.toList()
        options() != null
    }
    val options = options()!!
    val orderId = JSONObject(options).getString("order_id")
    val paymentId = "pay_" + orderId.takeLast(6)
    val backend = ClassLoader.getSystemClassLoader().loadClass("stubs.backend.BackendServer")
    backend.getMethod("markPaid", String::class.java, String::class.java)
        .invoke(backend.getMethod("shared").invoke(null), orderId, paymentId)
    val data = PaymentData()
    PaymentData::class.java.getDeclaredMethod("setPaymentId", String::class.java).apply { isAccessible = true }.invoke(data, paymentId)
    PaymentData::class.java.getDeclaredMethod("setOrderId", String::class.java).apply { isAccessible = true }.invoke(data, orderId)
    gold.onPaymentSuccess(paymentId, data)
    settle()
    return JSONObject(options)
}
