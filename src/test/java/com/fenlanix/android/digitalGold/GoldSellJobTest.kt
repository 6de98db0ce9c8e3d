package com.fenlanix.android.digitalGold

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.R
import com.fenlanix.android.dev.texts
import com.fenlanix.android.dev.waitFor
import com.fenlanix.android.digitalGold.fragment.ILSellGoldFragment
import com.fenlanix.android.digitalGold.fragment.IlGoldBankFormFragment
import com.fenlanix.android.digitalGold.fragment.IlGoldPaymentSuccessFragment
import com.fenlanix.android.digitalGold.fragment.IlGoldVaultFragment
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/**
 * Digital gold sell and payout bank (A27): a user registers for gold (as in A25) and holds 2 g; tapping Sell
 * on the dashboard opens the bank form (no payout account yet), where the user picks Savings and types the
 * account number and IFSC (looked up by the backend: its branch shows); "Add bank account" stores the account and opens the sell
 * screen. Asking to sell 2,500 mg is refused with the most the user can sell; 500 mg is sold at the
 * backend's sell rate and paid out: the success screen shows ₹3,509.1, the vault then 1.5 g, and the backend
 * holds the bank account and the sale paid out to it.
 * The 2 g are credited in the backend stand-in as its buy route (api/dg-payin) credits a paid order, through
 * its own Gold.settle reached by reflection on the system class loader (as lastOtp reaches the backend):
 * the app's buy path pays through Razorpay, whose stand-in answers unpaid.
 */
@RunWith(RobolectricTestRunner::class)
class GoldSellJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val mobile = "9877270001"
    private val cl = ClassLoader.getSystemClassLoader()
    private val server = cl.loadClass("stubs.backend.BackendServer").getMethod("shared").invoke(null)

    private fun field(o: Any, name: String): Any? = o.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(o)

    /** The backend stand-in's record of the test user. */
    private fun backendUser(): Any = field(server, "store")!!.let { store ->
        store.javaClass.getDeclaredMethod("userFor", String::class.java).apply { isAccessible = true }.invoke(store, mobile)
    }

    /** Credits 2 g as the backend's payment route credits a paid buy order. */
    private fun holdTwoGrams() {
        val user = backendUser()
        val quote = cl.loadClass("com.google.gson.JsonParser").getMethod("parseString", String::class.java)
            .invoke(null, """{"quantity":"2.0000","preTaxAmount":"14491.00","totalAmount":"14925.73"}""")!!
        cl.loadClass("stubs.backend.Gold").getDeclaredMethod("settle", server.javaClass, user.javaClass, quote.javaClass, String::class.java, String::class.java)
            .apply { isAccessible = true }.invoke(null, server, user, quote, "buy", "pay_GoldSellJobTest")
    }

    private fun sell(gold: DigitalGoldActivity, mg: String) {
        (current(gold) as ILSellGoldFragment).requireView().findViewById<EditText>(R.id.etSellQuantity).setText(mg)
        withText(current(gold)!!.requireView(), "Sell").first().performClick()
    }

    @Test
    fun sellsToANewPayoutAccount() {
        val gold = openRegistered(app, mobile)
        holdTwoGrams()

        current(gold)!!.requireView().findViewById<View>(R.id.sellButton).performClick()
        waitFor("the bank form") { current(gold) is IlGoldBankFormFragment }
        val (name, account, ifsc) = edits((current(gold) as IlGoldBankFormFragment).requireView().findViewById(R.id.mainLayout))
        assertEquals("Priya Kapoor", name.text.toString())
        // the IFSC field sits inside its box, which shows its label
        assertSame(ifsc, current(gold)!!.requireView().findViewById<TextInputLayout>(R.id.outlinedTextFieldIFSC).editText)
        assertEquals(app.getString(R.string.ifsc_code_ll), ifsc.hint.toString())
        // the holder's full name, of the 60 characters the field takes
        val holder = "Priya Lakshmi Venkata Narasimha Subrahmanya Kapoor Raghunath"
        name.setText(holder)
        tap(gold, "Savings")
        account.setText("50100012345678")
        ifsc.setText("HDFC0000001")
        waitFor("the IFSC's branch") { texts(current(gold)!!.requireView()).contains("Fort") }
        tap(gold, "Add bank account")
        waitFor("the sell screen") { current(gold) is ILSellGoldFragment }

        sell(gold, "2500")
        waitFor("the refused sale") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertEquals("You can sell at most 2.0000 g", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        ShadowAlertDialog.getLatestAlertDialog().dismiss()

        sell(gold, "500")
        // The success screen moves on to the vault by itself after 7 s: read it while it shows.
        waitFor("the success screen") { current(gold) is IlGoldPaymentSuccessFragment }
        val shown = current(gold)!!.requireView().findViewById<TextView>(R.id.amountText).text.toString()
        assertEquals("Gold sold. ₹3,509.1 will be credited to your bank account.", shown)

        current(gold)!!.requireView().findViewById<View>(R.id.doneButton).performClick()
        waitFor("the vault's new weight") {
            (current(gold) as? IlGoldVaultFragment)?.view?.findViewById<TextView>(R.id.goldWeightText)?.text.toString() == "1.5 gm"
        }
        val user = backendUser()
        val bank = field(user, "payoutBank").toString()
        assertTrue(bank, bank.contains("\"accountNumber\":\"50100012345678\"") && bank.contains("\"ifsc\":\"HDFC0000001\""))
        assertTrue(bank, bank.contains("\"accountHolderName\":\"$holder\""))
        val sale = field(user, "goldTransactions").toString()
        assertTrue(sale, sale.contains("\"type\":\"sell\",\"quantity\":\"0.5000\"") && sale.contains("\"payoutAccount\":\"50100012345678\""))
    }
}
