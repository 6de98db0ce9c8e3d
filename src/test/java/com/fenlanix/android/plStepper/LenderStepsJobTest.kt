package com.fenlanix.android.plStepper

import android.app.Application
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.R
import com.fenlanix.android.HomeRevamp.Activities.HomeActivityNew
import com.fenlanix.android.dev.lastOtp
import com.fenlanix.android.dev.settle
import com.fenlanix.android.dev.waitFor
import com.fenlanix.android.plRevamp.applyFromTile
import com.fenlanix.android.plRevamp.page
import com.fenlanix.android.plRevamp.giveOffice
import com.fenlanix.android.plRevamp.screenTexts
import com.fenlanix.android.plRevamp.shownText
import com.fenlanix.android.plRevamp.tapText
import com.fenlanix.android.plRevamp.passPersonalInformation
import com.fenlanix.android.plRevamp.ui.NewPLOfferScreenFragment
import com.fenlanix.android.plRevamp.ui.PLEmploymentInfoFragment
import com.fenlanix.android.plRevamp.ui.PLGeneralInfoFragment
import com.fenlanix.android.plStepper.LenderChecklist.all
import com.fenlanix.android.plStepper.LenderChecklist.shown
import com.fenlanix.android.plStepper.LenderChecklist.texts
import com.fenlanix.android.plStepper.ui.DocPickupSuccessfulFrag
import com.fenlanix.android.plStepper.ui.PqEmailOTPFragment
import com.fenlanix.android.plStepper.ui.PqOfficeEmailVerifyUsingOtpFrag
import com.fenlanix.android.plStepper.ui.PqScheduleAppointmentFrag
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.ApiConstants
import unnamed.PqAdditionalViewModel
import unnamed.UserSessionManager
import java.util.Calendar

/**
 * Lender stepper (A19), the steps after the loan amount: with CASHe picked (loan amount chosen, references
 * not yet given, the office given with the journey's final save, the residence on the checklist's additional details, which the
 * pick-up waits for), the user books
 * the document pick-up (its page naming the lender, the office offered, then the home, tomorrow, a time slot), sees the documents
 * the agent will collect and finishes;
 * and verifies the office e-mail with the code sent to it. Each time the checklist shows the step completed.
 */
@RunWith(RobolectricTestRunner::class)
class LenderStepsJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    private val HOME = "12,Lake View, Koregaon Park, Pune, 411014"

    @get:org.junit.Rule
    val process = com.fenlanix.android.dev.FreshProcess()

    /** The session stays in the app's preferences singleton, which outlives the test: log out, as the app does. */
    @After
    fun logOut() = UserSessionManager.getInstance(app).logout(app)

    /** The checklist row's subtitle, below its title. */
    private fun subtitle(a: StepperActivity, title: String): String? {
        LenderChecklist.reveal(a, title)
        val rows = texts(shown(a).requireView())
        return rows.getOrNull(rows.indexOf(title) + 1)
    }

    /** The form field with this hint (its own, or its text-input layout's). */
    private fun field(a: StepperActivity, hint: String): EditText {
        val hints = { e: EditText -> listOfNotNull(e.hint?.toString(), generateSequence(e.parent) { it.parent }
            .filterIsInstance<com.google.android.material.textfield.TextInputLayout>().firstOrNull()?.hint?.toString()) }
        val fields = all(shown(a).requireView(), EditText::class.java)
        return requireNotNull(fields.firstOrNull { hint in hints(it) }) { "no field \"$hint\" in ${fields.map(hints)}" }
    }

    @Test
    fun bookingTheDocumentPickupCompletesTheStep() {
        val first = LenderChecklist.withCashe(app, "9866200041")
        // Back on the home, whose start refreshes the login data (the applied lender's name).
        Robolectric.buildActivity(HomeActivityNew::class.java, Intent(app, HomeActivityNew::class.java)).also { process.homes += it }.setup().visible()
        waitFor("the home's refresh") { UserSessionManager.getInstance(app).activeNbfcName == "CASHe" }
        LenderChecklist.finalSave(app, "4th Floor, Nirmal Towers", "Nariman Point", "400001")
        LenderChecklist.chooseLoanAmount(first)
        // No residence given yet (the PL journey asks no home address): the pick-up, which offers the home, is listed after the
        // additional details, which ask it, and does not open.
        val before = LenderChecklist.openStepper(app, "44")
        assertEquals(screenTexts(before), "Give your permanent address in Additional details first", subtitle(before, "Document pick-up"))
        val rows = texts(shown(before).requireView())
        assertTrue(rows.toString(), rows.indexOf("Additional details") in 0 until rows.indexOf("Document pick-up"))
        LenderChecklist.tapRow(before, "Document pick-up")
        assertTrue("now on ${shown(before).javaClass.simpleName}", shown(before) is com.fenlanix.android.creditVidya.frags.FragCVLanding)
        LenderChecklist.tapRow(before, "Additional details")
        waitFor("the additional details' fields") { shown(before) !is com.fenlanix.android.creditVidya.frags.FragCVLanding && runCatching { field(before, "Permanent Residence Pincode") }.isSuccess }
        assertNotNull(screenTexts(before), shownText(before, "Permanent Residential Address"))
        // The residence given on the checklist's additional details as the user fills them; Submit brings the checklist back
        // with the step done.
        // A mistyped work e-mail, typed again just before Submit (the field keeps the focus), is flagged on Submit;
        // corrected, Submit goes on.
        fillAdditionalDetails(before, "12", "Lake View", "Koregaon Park", "411014", "ravi.kumar@acmesoft")
        val email = field(before, "Work Email Id")
        val emailLayout = generateSequence(email.parent) { it.parent }.filterIsInstance<com.google.android.material.textfield.TextInputLayout>().first()
        email.apply { requestFocus(); setText("ravi.kumar@acmesoft,in") }
        settle()
        tapText(before, "Submit")
        waitFor("the mistyped e-mail flagged: " + screenTexts(before)) { !emailLayout.error.isNullOrEmpty() }
        email.setText("ravi.kumar@acmesoft.in")
        settle()
        tapText(before, "Submit")
        waitFor("the checklist after Submit: " + screenTexts(before)) { shown(before) is com.fenlanix.android.creditVidya.frags.FragCVLanding }
        assertEquals(screenTexts(before), "Completed", subtitle(before, "Additional details"))

        // The references not yet given: the pick-up, opened before them, is the step it completes.
        val a = LenderChecklist.openStepper(app, "44")
        LenderChecklist.tapRow(a, "Document pick-up")
        assertTrue("now on ${shown(a).javaClass.simpleName}", shown(a) is PqScheduleAppointmentFrag)
        assertNotNull(screenTexts(a), shownText(a, "Schedule your Document pickup appointment for your loan from CASHe"))
        // The office given on the journey's office page is offered, and the home.
        tapText(a, "Office")
        assertNotNull(screenTexts(a), shownText(a, "4th Floor, Nirmal Towers, Nariman Point, 400001"))
        tapText(a, "Take me home")
        assertNotNull(screenTexts(a), shownText(a, HOME))
        val booked = bookTomorrowAfternoon(a)
        val v = booked.requireView()
        assertEquals("2:00 PM - 5:00 PM", v.findViewById<android.widget.TextView>(R.id.tvTime).text.toString())
        assertEquals(HOME, v.findViewById<android.widget.TextView>(R.id.tvAddress).text.toString())
        assertNotNull("documents to hand over: " + screenTexts(a), shownText(a, "Salary slips"))
        v.findViewById<android.view.View>(R.id.tvFinish).performClick()
        settle()

        assertEquals(screenTexts(a), "Completed", subtitle(a, "Document pick-up"))
        assertEquals(screenTexts(a), "Two people who know you", subtitle(a, "Reference details"))
    }

    /** A street name longer than the house number's 25 characters, typed on the additional details, is kept whole. */
    @Test
    fun aLongStreetNameIsKeptWhole() {
        LenderChecklist.chooseLoanAmount(LenderChecklist.withCashe(app, "9866200044"))
        val a = LenderChecklist.openStepper(app, "44")
        LenderChecklist.tapRow(a, "Additional details")
        waitFor("the additional details' fields") { runCatching { field(a, "Street / Society Name") }.isSuccess }
        val street = "Lake View Cooperative Housing Society"
        field(a, "Street / Society Name").apply { requestFocus(); setText(street) }
        settle()
        assertEquals(street, field(a, "Street / Society Name").text.toString())
    }

    /** On the pick-up page, tomorrow's afternoon slot picked and Proceed: the confirmation shown. */
    private fun bookTomorrowAfternoon(a: StepperActivity): androidx.fragment.app.Fragment {
        field(a, "Select date for pickup").performClick()
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 1) }
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH))
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        settle()
        field(a, "Preferred Time Slot").performClick()
        settle()
        tapText(a, "2:00 PM - 5:00 PM")
        assertEquals("2:00 PM - 5:00 PM", field(a, "Preferred Time Slot").text.toString())
        tapText(a, "Proceed")
        val booked = shown(a)
        assertTrue("now on ${booked.javaClass.simpleName}: " + screenTexts(a), booked is DocPickupSuccessfulFrag)
        return booked
    }

    /**
     * The checklist's additional details (PqAdditionalDetailsFormFrag, screen 80) filled as a user fills the fields it asks
     * by default: the parents' names, the Aadhaar-linked mobile, the work e-mail, the employment, the business, the loan's
     * purpose and the permanent residence (pincode, house and street, locality, the city and state the pincode gives); then Submit.
     */
    private fun fillAdditionalDetails(a: StepperActivity, house: String, street: String, locality: String, pincode: String, mail: String = "ravi.kumar@acmesoft.in") {
        fun type(hint: String, text: String) { field(a, hint).apply { requestFocus(); setText(text) }; settle() }
        type("Father's Full Name", "Ramesh Kumar")
        type("Mother's Full Name", "Sita Kumar")
        tapText(a, "Yes")
        type("Work Email Id", mail)
        if (shownText(a, "Permanent") != null) tapText(a, "Permanent")
        type("Type of Business", "Software Services")
        val purpose = all(shown(a).requireView(), EditText::class.java).first { e -> generateSequence(e.parent) { it.parent }
            .filterIsInstance<com.google.android.material.textfield.TextInputLayout>().firstOrNull()?.hint?.toString().orEmpty().startsWith("Purpose") }
        purpose.performClick()
        settle()
        val list = all(ShadowDialog.getLatestDialog().window!!.decorView, androidx.recyclerview.widget.RecyclerView::class.java).first().apply {
            measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.AT_MOST))
            layout(0, 0, 1080, 1920)
        }
        all(list, android.widget.TextView::class.java).first { it.text == "Medical Bills" }.let { if (it.hasOnClickListeners()) it else it.parent as android.view.View }.performClick()
        settle()
        assertNotNull(screenTexts(a), shownText(a, "Medical Bills"))
        // The pincode keyed in digit by digit: its widget's own watcher re-adds itself on each change, so a whole pincode
        // pasted at once never reaches the form's checks, while keyed digits do.
        field(a, "Permanent Residence Pincode").apply { requestFocus(); pincode.forEach { append(it.toString()) } }
        settle()
        type("House No.", house)
        type("Street / Society Name", street)
        type("Area Locality", locality)
        tapText(a, "Submit")
    }

    /** The residence as the checklist's additional details send it (PqAdditionalViewModel.fetchPqAdditional). */
    private fun giveResidence(line1: String, city: String, pincode: String) {
        val m = unnamed.AppModule()
        PqAdditionalViewModel(m.provideApiService(m.provideRetrofit(m.provideGson(), m.provideHttpClient(m.provideCache(app)))), UserSessionManager.getInstance(app), app)
            .fetchPqAdditional(hashMapOf(ApiConstants.NBFC_ID to "44", ApiConstants.LOC_PER_ADDRESS1 to line1, ApiConstants.LOC_PER_CITY to city,
                ApiConstants.LOC_PER_PINCODE to pincode)).observeForever { }
        settle()
    }

    /**
     * A user who gave no office (the journey's office page not reached) finds the pick-up closed; the PL journey, opened
     * again from the home's Personal loans tile, asks its pages up to the office page; the office given there, Apply Now on
     * CASHe goes on at the checklist, where the user books the pick-up at the office.
     */
    @Test
    fun thePickupAtTheOfficeWaitsForTheOffice() {
        val first = LenderChecklist.withCashe(app, "9866200043")
        giveResidence("7 Palm Grove", "Pune", "411038")
        LenderChecklist.chooseLoanAmount(first)
        val before = LenderChecklist.openStepper(app, "44")
        assertEquals(screenTexts(before), "Give your office address first", subtitle(before, "Document pick-up"))
        LenderChecklist.tapRow(before, "Document pick-up")
        assertTrue("now on ${shown(before).javaClass.simpleName}", shown(before) is com.fenlanix.android.creditVidya.frags.FragCVLanding)

        val pl = applyFromTile(Robolectric.buildActivity(HomeActivityNew::class.java, Intent(app, HomeActivityNew::class.java)).also { process.homes += it }.setup().visible().get())
        waitFor("the personal information page") { page(pl) is PLGeneralInfoFragment }
        passPersonalInformation(pl)
        waitFor("the office page") { page(pl) is PLEmploymentInfoFragment }
        giveOffice(pl, "560001", "Level 3, Sapphire Arcade", "Residency Road")
        waitFor("the offers page") { page(pl) is NewPLOfferScreenFragment }

        val a = LenderChecklist.applyNow(pl)
        LenderChecklist.tapRow(a, "Document pick-up")
        assertTrue("now on ${shown(a).javaClass.simpleName}", shown(a) is PqScheduleAppointmentFrag)
        val office = "Level 3, Sapphire Arcade, Residency Road, Bengaluru, 560001" // as given on the office page
        tapText(a, "Office")
        assertNotNull(screenTexts(a), shownText(a, office))
        val booked = bookTomorrowAfternoon(a)
        assertEquals(office, booked.requireView().findViewById<android.widget.TextView>(R.id.tvAddress).text.toString())
    }

    @Test
    fun theCodeSentToTheOfficeEmailVerifiesIt() {
        val a = LenderChecklist.withCashe(app, "9866200042")
        LenderChecklist.tapRow(a, "Verify your office e-mail")
        assertTrue("now on ${shown(a).javaClass.simpleName}", shown(a) is PqOfficeEmailVerifyUsingOtpFrag)
        all(shown(a).requireView(), EditText::class.java).first().setText("ravi.kumar@acmesoft.in")
        settle()
        tapText(a, "Proceed")

        val otp = shown(a)
        assertTrue("now on ${otp.javaClass.simpleName}: " + screenTexts(a), otp is PqEmailOTPFragment)
        assertNotNull(screenTexts(a), shownText(a, "ravi.kumar@acmesoft.in"))
        tapText(a, "Verify")
        assertEquals("Please enter the 4-digit OTP sent to your office email", ShadowToast.getTextOfLatestToast())
        val code = requireNotNull(lastOtp("mail:" + UserSessionManager.getInstance(app).guserId))
        listOf(R.id.etOne, R.id.etTwo, R.id.etThree, R.id.etFour).forEachIndexed { i, id ->
            otp.requireView().findViewById<EditText>(id).setText(code[i].toString())
        }
        tapText(a, "Verify")

        assertEquals(screenTexts(a), "Completed", subtitle(a, "Verify your office e-mail"))
    }
}
