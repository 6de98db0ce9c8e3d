package com.fenlanix.android.digitalGold

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.R
import com.fenlanix.android.dev.settle
import com.fenlanix.android.dev.texts
import com.fenlanix.android.dev.waitFor
import com.fenlanix.android.digitalGold.fragment.IlGoldDashboardFragment
import com.fenlanix.android.digitalGold.fragment.IlGoldGiftFragment
import com.fenlanix.android.digitalGold.fragment.IlGoldPaymentSuccessFragment
import com.fenlanix.android.digitalGold.fragment.IlGoldVaultFragment
import com.fenlanix.android.digitalGold.fragment.IlGoldViewAllGiftCardsFragment
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Digital gold gift (A28): a registered user taps the gift card on the dashboard, types the receiver's
 * name and mobile and ₹276, taps "Send Gift" (first with the name left empty, which the form asks for),
 * proceeds from the price breakdown and pays in the Razorpay
 * checkout, charged the total to the paisa. Once the gateway has the order paid, the app's status poll reports the
 * gift bought: the success
 * screen shows the grams gifted, the backend holds the card among the user's sent gifts (and the
 * receiver's received ones, named by the sender's gold name), the vault counts the grams gifted, and the gift cards
 * screen lists it under "Sent Gifts", to be cancelled until it expires: Cancel, Yes cancels it, and its gold goes back to
 * the sender; opened again, the card is dated the day it was cancelled. Back from the vault goes to the dashboard the
 * gift started from.
 */
@RunWith(RobolectricTestRunner::class)
class GoldGiftJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun field(o: Any, name: String): Any? = o.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(o)

    /** The backend stand-in's gift cards (or another field, [name]) of [mobile], reached as GoldSellJobTest reaches its user. */
    private fun giftCards(mobile: String, name: String = "giftCards"): String {
        val server = ClassLoader.getSystemClassLoader().loadClass("stubs.backend.BackendServer").getMethod("shared").invoke(null)
        val store = field(server, "store")!!
        val user = store.javaClass.getDeclaredMethod("userFor", String::class.java).apply { isAccessible = true }.invoke(store, mobile)!!
        return field(user, name).toString()
    }

    @Test
    fun userGiftsGoldAndSeesTheSentGiftCard() {
        val gold = openRegistered(app, "9877280001")

        current(gold)!!.requireView().findViewById<View>(R.id.giftCard).findViewById<View>(R.id.card).performClick()
        waitFor("the gift form") {
            (current(gold) as? IlGoldGiftFragment)?.view?.findViewById<View>(R.id.llFieldsLayout)?.let { edits(it).size >= 2 } == true
        }
        val gift = current(gold)!!
        val (name, mobile) = edits(gift.requireView().findViewById(R.id.llFieldsLayout))
        mobile.setText("9877280099")
        gift.requireView().findViewById<EditText>(R.id.tfAmountField).setText("276")
        settle()
        // Sent with the name left empty, the form scrolls to the name and says what it needs.
        tap(gold, app.getString(R.string.send_gift))
        assertTrue(withText(gift.requireView(), "Enter valid name").isNotEmpty())
        assertTrue("${current(gold)}", current(gold) is IlGoldGiftFragment)
        name.setText("Rahul Mehta")
        settle()
        tap(gold, app.getString(R.string.send_gift))
        waitFor("the price breakdown") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.btnBreakDownProceed) != null }
        val total = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvBreakDownTotal).text.toString()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnBreakDownProceed).performClick()
        settle()

        // The success screen moves on to the vault after seven seconds: keep what it showed.
        var success: String? = null
        gold.supportFragmentManager.findFragmentById(R.id.fragContainer)!!.childFragmentManager.registerFragmentLifecycleCallbacks(
            object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, state: Bundle?) {
                    if (f is IlGoldPaymentSuccessFragment) success = v.findViewById<TextView>(R.id.amountText).text.toString()
                }
            }, false)
        // The checkout charges the total to the paisa (₹283.59 times 100 is 28358.99... in floating point).
        assertEquals(total, 28359, pay(gold).getInt("amount"))
        waitFor("the gift's success screen") { success != null }
        // ₹276 of gold at the quoted ₹7,245.50 a gram (0.038 g, shown to two places), bought for the receiver
        assertTrue("$success", success!!.startsWith("0.04gm"))

        // The backend holds the card among the user's sent gifts and the receiver's received ones.
        assertTrue(giftCards("9877280001").contains("\"ReceiverName\":\"Rahul Mehta\""))
        assertTrue(giftCards("9877280001").contains("GIFT_TXN_SHARED"))
        assertTrue(giftCards("9877280099").contains("GIFT_TXN_REDEEMED"))
        // The receiver's card names the sender by the name she registered for gold under.
        assertTrue(giftCards("9877280099").contains("\"SenderName\":\"Priya Kapoor\""))

        waitFor("the vault after the success screen") { current(gold) is IlGoldVaultFragment }
        // The vault counts the gifted grams; the sender has no received gift to badge.
        waitFor("the vault's gifted grams") { texts(current(gold)!!.requireView()).contains("Includes 0.038 gm in gift cards") }
        assertEquals(0, DigitalGoldActivity.receiverGiftCardCount)
        var cards = sentCards(gold)
        // Not yet accepted: the sender may cancel it until it expires, 30 days on.
        val expiry = LocalDate.now().plusDays(30).format(DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH))
        assertTrue(texts(cards.requireView()).toString(), texts(cards.requireView()).containsAll(listOf("Cancel", "Expires on $expiry")))

        // Cancel, Yes: the gift is cancelled for both, and its gold is back in the sender's vault.
        withText(cards.requireView(), "Cancel").single().performClick()
        settle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnYes).performClick()
        waitFor("the gift cancelled") { giftCards("9877280099").contains("STATUS_CANCELLED") }
        assertTrue(giftCards("9877280001").contains("STATUS_CANCELLED"))
        assertTrue(giftCards("9877280001", "goldGrams").startsWith("0.038"))
        waitFor("the card shown cancelled") { texts(cards.requireView()).contains("Cancelled") }

        // Opened again, the card is dated the day it was cancelled.
        gold.onBackPressed()
        settle()
        cards = sentCards(gold)
        val today = LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH))
        assertTrue(texts(cards.requireView()).toString(), texts(cards.requireView()).contains("Cancelled on $today"))
        // Back from the vault: the success screen was left for good.
        gold.onBackPressed()
        settle()
        assertTrue("${current(gold)}", current(gold) is IlGoldVaultFragment)
        gold.onBackPressedDispatcher.onBackPressed()
        settle()
        assertTrue("${current(gold)}", current(gold) is IlGoldDashboardFragment)
    }

    /**
     * A28, the receiver's side: a gift is sent to a new user (the sender presses Back on its success screen during the
     * countdown, and stays on the dashboard), who registers for gold and accepts it from the gift cards
     * screen's "Received Gifts" tab; the card then names the sender and the weight, with "gm" once.
     */
    @Test
    fun receiverAcceptsTheGiftAndReadsItsWeight() {
        // A new session: the user of a test before this one logged out, the gold section's data gone with him.
        unnamed.UserSessionManager.getInstance(app).logout(app)
        DigitalGoldActivity.dashboardData = null
        val gold = openRegistered(app, "9877280002")
        current(gold)!!.requireView().findViewById<View>(R.id.giftCard).findViewById<View>(R.id.card).performClick()
        waitFor("the gift form") {
            (current(gold) as? IlGoldGiftFragment)?.view?.findViewById<View>(R.id.llFieldsLayout)?.let { edits(it).size >= 2 } == true
        }
        val (name, mobile) = edits(current(gold)!!.requireView().findViewById(R.id.llFieldsLayout))
        name.setText("Sameer Shah")
        mobile.setText("9877280098")
        current(gold)!!.requireView().findViewById<EditText>(R.id.tfAmountField).setText("318")
        settle()
        tap(gold, app.getString(R.string.send_gift))
        waitFor("the price breakdown") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.btnBreakDownProceed) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnBreakDownProceed).performClick()
        settle()
        // Back as soon as the success screen shows, during its countdown: the dashboard stays, past the countdown's end.
        gold.supportFragmentManager.findFragmentById(R.id.fragContainer)!!.childFragmentManager.registerFragmentLifecycleCallbacks(
            object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                    if (f is IlGoldPaymentSuccessFragment) f.requireView().post { gold.onBackPressed() }
                }
            }, false)
        pay(gold)
        waitFor("the dashboard after Back") { current(gold) is IlGoldDashboardFragment }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8))
        assertTrue("${current(gold)}", current(gold) is IlGoldDashboardFragment)
        gold.finish()
        settle()

        unnamed.UserSessionManager.getInstance(app).logout(app)
        val mine = openRegistered(app, "9877280098")
        openVault(mine)
        fun received(): Fragment {
            mine.findViewById<View>(R.id.rlGoldGiftCards).performClick()
            waitFor("the gift cards screen's tabs") {
                (current(mine) as? IlGoldViewAllGiftCardsFragment)?.view?.findViewById<TabLayout>(R.id.tabLayout)?.getTabAt(0) != null
            }
            val cards = current(mine)!!
            cards.requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(0)!!.select()
            waitFor("the received card listed") { texts(cards.requireView()).any { it.contains("Priya") } }
            return cards
        }
        var cards = received()
        withText(cards.requireView(), "Accept Gift").single().performClick()
        waitFor("the gift accepted") { giftCards("9877280098").contains("STATUS_ACCEPTED") }
        settle()
        // Opened again from the vault, the gift cards screen shows the card accepted.
        repeat(3) {
            if (current(mine) !is IlGoldVaultFragment) {
                mine.onBackPressed()
                settle()
            }
        }
        cards = received()
        val message = texts(cards.requireView()).first { it.contains("gifted you") }
        assertTrue(message, Regex("Priya gifted you [0-9.]+gm of gold").matches(message))
    }

    /** From the vault, the gift cards screen's "Sent Gifts" tab once its sent card is listed. */
    private fun sentCards(gold: DigitalGoldActivity): Fragment {
        gold.findViewById<View>(R.id.rlGoldGiftCards).performClick()
        waitFor("the gift cards screen's tabs") {
            (current(gold) as? IlGoldViewAllGiftCardsFragment)?.view?.findViewById<TabLayout>(R.id.tabLayout)?.getTabAt(1) != null
        }
        val cards = current(gold)!!
        cards.requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        waitFor("the sent card listed") { texts(cards.requireView()).any { it.contains("Rahul") } }
        return cards
    }
}
