package com.fenlanix.android.ccStepper

import android.app.Application
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.R
import com.fenlanix.android.ccStepper.CardJourney.current
import com.fenlanix.android.ccStepper.CardJourney.tap
import com.fenlanix.android.ccStepper.CardJourney.views
import com.fenlanix.android.ccStepper.ui.CCOfficeDetailFormFrag
import com.fenlanix.android.ccStepper.ui.CCPersonalDetailsFormFrag
import com.fenlanix.android.ccStepper.ui.CCShortFormFragment
import com.fenlanix.android.dev.settle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import unnamed.ApiConstants

/**
 * Card application stepper (A12): a logged-in user taps "Apply now" on the Kotak 811 card's highlight
 * page; the stepper opens the short form on the new lead with that card selected. The user fills in
 * name, gender, date of birth, employment, company (picked from the search), pincode, salary, PAN
 * (checked with the backend), existing cards, e-mail and consent, and taps Next; the backend finds the
 * card eligible, the app captures the lead and moves on to the address (personal details) step. There the
 * user gives house no., street, area, state, city, marital status, education, office pincode and salary
 * bank (found by searching) and taps Proceed: the backend keeps the address and that bank, and the office
 * details step opens (A13 goes on from there).
 */
@RunWith(RobolectricTestRunner::class)
class CardApplicationJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun type(root: View, hint: String, text: String) {
        views(root).filterIsInstance<EditText>().first { it.hint?.toString() == hint }.setText(text)
        settle()
    }

    private fun pick(root: View, hint: String, item: String, search: String? = null) {
        views(root).filterIsInstance<EditText>().first { it.hint?.toString() == hint }.performClick()
        settle()
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        if (search != null) views(dialog).filterIsInstance<EditText>().first { it.hint?.toString() == search }.setText(item)
        settle()
        tap(laidOut(dialog), item)
    }

    /** A dialog's list, laid out so its rows exist. */
    private fun laidOut(dialog: View): View = views(dialog).filterIsInstance<RecyclerView>().first().apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, 1920)
    }

    @Test
    fun shortAndPersonalFormsLeadToOfficeDetails() {
        val stepper = CardJourney.applyForKotak811(app, "9844000012")
        val form = current(stepper)
        assertTrue("short form, was $form", form is CCShortFormFragment)
        val root = form!!.requireView()
        assertEquals("You have selected 811 Dream Different", root.findViewById<TextView>(R.id.subtitle).text.toString())

        type(root, "Full Name (As Per Pan Card)", "Priya Kulkarni")
        tap(root, "Female")
        type(root, "Date of birth as per your PAN", "14/02/1990")
        views(root).filterIsInstance<EditText>().first { it.hint?.toString() == "Employment Type" }.performClick()
        settle()
        tap(laidOut(ShadowDialog.getLatestDialog().window!!.decorView), "Salaried")
        views(root).filterIsInstance<EditText>().first { it.hint?.toString() == "Company Name" }.performClick()
        settle()
        val search = ShadowDialog.getLatestDialog().window!!.decorView
        views(search).filterIsInstance<EditText>().first { it.hint?.toString() == "Search Company" }.setText("Infosys")
        Thread.sleep(400)
        settle()
        tap(laidOut(search), "Infosys Ltd")
        type(root, "Residential pincode", "400001")
        type(root, "Monthly In Hand Salary", "65000")
        type(root, "10 Digit PAN Number", "ABCPK1234F")
        views(root).filterIsInstance<TextView>().filter { it.text.toString() == "No" && it.isShown }.forEach { (it.parent as View).performClick() }
        settle()
        type(root, "Email Address", "priya.k12@example.com")
        views(root).filterIsInstance<CheckBox>().last().isChecked = true
        settle()
        tap(root, "Next")

        val next = current(stepper)
        assertTrue("personal details, was $next", next is CCPersonalDetailsFormFrag)
        assertEquals("104", next!!.requireArguments().getString("offer_id"))
        assertTrue(!next.requireArguments().getString(ApiConstants.PARAMS_CC_LEADUNIQUE_ID).isNullOrEmpty())

        val pd = next.requireView()
        type(pd, "House No.", "12")
        type(pd, "Street Name", "MG Road")
        type(pd, "Area Locality", "Fort")
        if (views(pd).filterIsInstance<EditText>().first { it.hint?.toString() == "State" }.text.isEmpty()) pick(pd, "State", "Maharashtra", "Search state ....")
        type(pd, "City", "Mumbai")
        tap(pd, "Single")
        pick(pd, "Highest educational qualification", "Graduate")
        type(pd, app.getString(R.string.current_office_pincode), "400001")
        pick(pd, "Bank account where you receive your income", "ICICI Bank", "Search bank ....")
        tap(pd, "Proceed")

        val office = current(stepper)
        assertTrue("office details, was $office", office is CCOfficeDetailFormFrag)
        val profile = CardJourney.atBackend("9844000012", "profile").toString()
        assertTrue("address kept: $profile", profile.contains("MG Road") && profile.contains("Fort"))
        // the bank found by searching is the one kept, not the one at its place in the full list
        assertTrue("salary bank kept: $profile", Regex("payment_mode\\W+ICICI Bank").containsMatchIn(profile))
    }
}
