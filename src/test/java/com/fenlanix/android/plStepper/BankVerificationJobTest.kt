package com.fenlanix.android.plStepper

import android.app.Application
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.R
import com.fenlanix.android.creditVidya.frags.FragCVImps
import com.fenlanix.android.creditVidya.frags.FragCVLanding
import com.fenlanix.android.dev.settle
import com.fenlanix.android.dev.waitFor
import com.fenlanix.android.plStepper.LenderChecklist.all
import com.fenlanix.android.plStepper.LenderChecklist.shown
import com.fenlanix.android.plStepper.LenderChecklist.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * Bank-account verification and lender checklist (A20): after picking CASHe in the PL journey the
 * user sees the lender's checklist, taps "Verify your bank account", fills the IMPS form (name, bank
 * from the bank list, account number, account type, mandate mode, IFSC, whose lookup fills the
 * branch, after a code that no branch has is marked invalid) and taps Verify; the backend stand-in checks the IFSC, keeps the account, and the
 * checklist comes back with the account marked verified.
 */
@RunWith(RobolectricTestRunner::class)
class BankVerificationJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** The session stays in the app's preferences singleton, which outlives the test: log out, as the app does. */
    @After
    fun logOut() = unnamed.UserSessionManager.getInstance(app).logout(app)

    private fun tapText(root: View, text: String) {
        all(root, TextView::class.java).firstOrNull { it.text.toString() == text }.let { requireNotNull(it) { "no \"$text\" in ${texts(root)} / ${all(root, TextView::class.java).map { it.text }}" } }.let { (it.parent as View).performClick(); it.performClick() }
        settle()
    }

    @Test
    fun impsVerifiesTheAccountAndTheChecklistShowsIt() {
        val a = LenderChecklist.withCashe(app, "9866100020")
        assertTrue(shown(a) is FragCVLanding)
        LenderChecklist.reveal(a, "Verify your bank account")
        assertTrue(texts(shown(a).requireView()).contains("Verify your bank account"))

        LenderChecklist.tapRow(a, "Verify your bank account")
        val form = shown(a)
        assertTrue("now on ${form.javaClass.simpleName}", form is FragCVImps)
        val v = form.requireView()
        v.findViewById<EditText>(R.id.edtAcntName).setText("Ravi Kumar")
        v.findViewById<View>(R.id.edtBankName).performClick()
        settle()
        val banks = ShadowDialog.getLatestDialog().window!!.decorView
        all(banks, TextView::class.java).first { it.text.toString() == "HDFC Bank" }.let { (it.parent as View).findViewById<View>(R.id.rl).performClick() }
        settle()
        v.findViewById<EditText>(R.id.edtAcntNumber).setText("50100012345678")
        all(v.findViewById(R.id.llAcounttype), EditText::class.java).first().performClick()
        settle()
        tapText(ShadowDialog.getLatestDialog().window!!.decorView, "Saving")
        tapText(v, "Net Banking")
        v.findViewById<EditText>(R.id.edtIfscCode).setText("KKBK0000123")
        waitFor("an IFSC code that no branch has refused") {
            v.findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.txtIfscCode).error?.toString() == "INVALID IFSC CODE"
        }
        v.findViewById<EditText>(R.id.edtIfscCode).setText("")
        v.findViewById<EditText>(R.id.edtIfscCode).setText("HDFC0000001")
        settle()
        assertEquals("Fort", v.findViewById<EditText>(R.id.edtbranchname).text.toString())
        v.findViewById<View>(R.id.btnContinue).performClick()
        settle()

        val checklist = shown(a)
        assertTrue("now on ${checklist.javaClass.simpleName}", checklist is FragCVLanding)
        LenderChecklist.reveal(a, "Verified: account ending 5678")
        assertTrue(texts(checklist.requireView()).toString(), texts(checklist.requireView()).contains("Verified: account ending 5678"))
    }
}
