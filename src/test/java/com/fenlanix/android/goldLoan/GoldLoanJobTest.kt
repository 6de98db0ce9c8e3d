package com.fenlanix.android.goldLoan

import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import android.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.R
import com.fenlanix.android.dev.logIn
import com.fenlanix.android.dev.settle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * Gold loan lead (A24): a logged-in user taps "Apply Now" on the home gold-loan button (the intent
 * ApplyProductsWIdget builds), fills the short form (name, employment type, pincode, loan amount,
 * jewellery weight, e-mail, consent) and submits it, first with a pincode that gold loans are not offered at
 * (which it is told), then with one they are; the thank-you screen follows, and the backend
 * stand-in now holds the lead with the consent ticked and the weight typed (12.5 g), so opening the
 * journey again tells the user they have already applied.
 */
@RunWith(RobolectricTestRunner::class)
class GoldLoanJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** The session stays in the app's preferences singleton, which outlives the test: log out, as the app does. */
    @After
    fun logOut() = unnamed.UserSessionManager.getInstance(app).logout(app)

    private fun open(): GoldLoanActivity {
        val intent = Intent(app, GoldLoanActivity::class.java).putExtra("type", "GL").putExtra("utm_source", "HP_Button")
        val a = Robolectric.buildActivity(GoldLoanActivity::class.java, intent).setup().visible().get()
        settle()
        return a
    }

    private fun shown(a: GoldLoanActivity): Fragment =
        a.supportFragmentManager.findFragmentById(R.id.glContainer)!!.childFragmentManager.primaryNavigationFragment!!

    private fun <T : View> all(v: View, type: Class<T>): List<T> =
        (if (type.isInstance(v)) listOf(type.cast(v)!!) else emptyList()) +
            ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it), type) } } ?: emptyList())

    private fun tapText(root: View, text: String) =
        all(root, TextView::class.java).first { it.text.toString() == text }.performClick()

    @Test
    fun shortFormLeadReachesThankYouAndIsKept() {
        logIn(app, "9866100024")
        val a = open()
        val form = shown(a).requireView()
        assertTrue(shown(a) is com.fenlanix.android.goldLoan.ui.GLShortFormFragment)

        val fields = all(form, EditText::class.java)
        fields[0].setText("Ravi Kumar")
        fields[1].performClick()
        settle()
        tapText(ShadowDialog.getLatestDialog().window!!.decorView, "Salaried")
        settle()
        val rest = all(form, EditText::class.java).drop(2)
        rest[0].setText("682001")
        settle()
        rest[1].setText("50000")
        rest[2].requestFocus(); rest[2].setText("5"); rest[3].requestFocus()
        assertTrue(all(form, com.google.android.material.textfield.TextInputLayout::class.java).any { it.error == "Gold weight in grams should be at least 10" })
        rest[2].setText("12.5")
        rest[3].setText("ravi.kumar@example.com")
        all(form, CheckBox::class.java).first().isChecked = true
        settle()
        val tappable = all(form, EditText::class.java).filter { it.isShown } + all(form, TextView::class.java).filter { it.text == a.getString(R.string.next) }
        assertTrue("fields and Next a finger can tap", tappable.all { it.height >= 48 * a.resources.displayMetrics.density })
        tapText(form, a.getString(R.string.next))
        settle()
        // Kochi's pincode exists, but gold loans are not offered there yet
        val notServed = ShadowDialog.getLatestDialog()
        assertEquals("Gold loans are not yet offered at this pincode", notServed.findViewById<TextView>(android.R.id.message)?.text.toString())
        notServed.dismiss()
        rest[0].setText("400001")
        settle()
        tapText(form, a.getString(R.string.next))
        settle()

        val thanks = shown(a)
        assertTrue("now on ${thanks.javaClass.simpleName}: ${all(thanks.requireView(), TextView::class.java).map { it.text }}", thanks is com.fenlanix.android.goldLoan.ui.GLThankYouFragment)
        assertEquals("Thank you!", thanks.requireView().findViewById<TextView>(R.id.tvTitle).text.toString())
        val lead = com.google.gson.JsonParser.parseString(com.fenlanix.android.ccStepper.CardJourney.atBackend("9866100024", "applications").toString())
            .asJsonArray.map { it.asJsonObject }.first { it["product"].asString == "GL" }
        assertEquals("1", lead["consent"].asString)
        assertEquals("12.5", lead["jewellery_weight"].asString)

        open()
        val again = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("You Have already applied for gold loan with us!", again.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }
}
