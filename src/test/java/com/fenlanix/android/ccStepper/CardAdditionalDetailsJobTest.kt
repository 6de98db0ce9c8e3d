package com.fenlanix.android.ccStepper

import android.app.Application
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.R
import com.fenlanix.android.ccStepper.CardJourney.applyFor
import com.fenlanix.android.ccStepper.CardJourney.applyForKotak811
import com.fenlanix.android.ccStepper.CardJourney.atBackend
import com.fenlanix.android.ccStepper.CardJourney.current
import com.fenlanix.android.ccStepper.CardJourney.givenAtBackend
import com.fenlanix.android.ccStepper.CardJourney.openForm
import com.fenlanix.android.ccStepper.CardJourney.openKotakForm
import com.fenlanix.android.ccStepper.CardJourney.reportAtBackend
import com.fenlanix.android.ccStepper.CardJourney.submit
import com.fenlanix.android.ccStepper.CardJourney.submitKotakForm
import com.fenlanix.android.ccStepper.additionalUI.AmexAdditionalFormFrag
import com.fenlanix.android.ccStepper.additionalUI.CitiAdditionalFormFrag
import com.fenlanix.android.ccStepper.additionalUI.HdfcAdditionalFormFrag
import com.fenlanix.android.ccStepper.additionalUI.IDBAdditionalInfoFrag
import com.fenlanix.android.ccStepper.additionalUI.IciciAdditionalFormFrag
import com.fenlanix.android.ccStepper.additionalUI.KotakAdditionalFormFrag
import com.fenlanix.android.ccStepper.additionalUI.RBLAdditionalFormFrag
import com.fenlanix.android.ccStepper.additionalUI.SCBAdditionalFormFrag
import com.fenlanix.android.ccStepper.additionalUI.SbiAdditionalFormFrag
import com.fenlanix.android.ccStepper.additionalUI.YesAdditionalFormFrag
import com.fenlanix.android.ccStepper.ui.CCThanksPage
import com.fenlanix.android.dev.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Per-bank additional details (A13): after the office details the stepper opens the lender's form (the office
 * form's action_officeDetails_to_<bank>Additional); the user fills in what the bank asks and taps Finish. The
 * backend stand-in decides the application from the card's income and score floors (the user earns 65,000 a
 * month and has a CIBIL score of 782) and the stepper shows the thank-you page with the approval.
 */
@RunWith(RobolectricTestRunner::class)
class CardAdditionalDetailsJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** A user with income and a credit report applies for the card and reaches its bank's form by [action]. */
    private fun reachForm(mobile: String, offerId: String, card: String, groupId: String, action: Int): CCStepperActivity {
        val stepper = applyFor(app, mobile, offerId, card, groupId)
        givenAtBackend(mobile, mapOf("first_name" to "Priya", "last_name" to "Kulkarni", "monthly_salary" to "65000", "res_pin" to "400001"))
        reportAtBackend(mobile, "ABCPK1234F")
        openForm(stepper, action, offerId, groupId)
        return stepper
    }

    private fun assertApproved(stepper: CCStepperActivity, mobile: String, card: String) {
        val thanks = current(stepper)
        assertTrue("thank-you page, was $thanks", thanks is CCThanksPage)
        assertEquals("Congratulation!", thanks!!.requireView().findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals("Your $card application is approved", thanks.requireView().findViewById<TextView>(R.id.tvSuccessMsg).text.toString())
        assertTrue(atBackend(mobile, "applications").toString().contains("\"status\":\"Approved\""))
    }

    private fun assertKept(mobile: String, vararg fields: String) {
        val profile = atBackend(mobile, "profile").toString()
        fields.forEach { assertTrue("$it in $profile", profile.contains(it)) }
    }

    /** The user reaches the bank's [form] by [action], fills it in and taps Finish: the approval shows and [kept] reached the bank. */
    private fun submitsAndIsApproved(mobile: String, offerId: String, card: String, groupId: String, action: Int,
                                     form: Class<*>, fill: (CCStepperActivity) -> Unit, vararg kept: String) {
        val stepper = reachForm(mobile, offerId, card, groupId, action)
        assertTrue("${form.simpleName}, was ${current(stepper)}", form.isInstance(current(stepper)))
        fill(stepper)
        submit(stepper)
        assertApproved(stepper, mobile, card)
        assertKept(mobile, *kept)
    }

    @Test
    fun kotakFormSubmitsAndShowsTheApproval() {
        val mobile = "9844000013"
        val stepper = applyForKotak811(app, mobile)
        givenAtBackend(mobile, mapOf("first_name" to "Priya", "last_name" to "Kulkarni", "monthly_salary" to "65000", "res_pin" to "400001"))
        reportAtBackend(mobile, "ABCPK1234F") // other cards to cross-sell
        openKotakForm(stepper)
        assertTrue("Kotak form, was ${current(stepper)}", current(stepper) is KotakAdditionalFormFrag)
        // The form's header asks for the bank's additional details.
        assertTrue(CardJourney.views(current(stepper)!!.requireView()).any { it is TextView && it.text.toString().endsWith("Fill in Some Additionals Details") })
        submitKotakForm(stepper)
        assertApproved(stepper, mobile, "811 Dream Different") // Kotak 811 has no income or score floor
        assertKept(mobile, "\"res_phone\":\"24567890\"", "\"res_ph_code\":\"022\"")

        // The thank-you page's card cross-sell (A44): Apply on a card opens its application, which goes on in the stepper.
        val thanks = current(stepper)!!.requireView()
        waitFor("the card cross-sell") { CardJourney.views(thanks).any { it.id == R.id.btn_cc_apply && it.isShown } }
        CardJourney.views(thanks).first { it.id == R.id.btn_cc_apply && it.isShown }.performClick()
        waitFor("the cross-sold card's form") { current(stepper) !is CCThanksPage }
    }

    @Test
    fun iciciFormSubmitsAndShowsTheApproval() = submitsAndIsApproved("9844000101", "105", "Amazon Pay Credit Card", "7", R.id.action_officeDetails_to_iciciAdditional,
        IciciAdditionalFormFrag::class.java, CardJourney::fillIciciForm, "\"off_phone\":\"41234567\"", "\"last_three_month_salary\":\"1\"", "PAN Card")

    @Test
    fun hdfcFormSubmitsAndShowsTheApproval() = submitsAndIsApproved("9844000102", "101", "Millennia Credit Card", "8", R.id.action_officeDetails_to_hdfcAdditional,
        HdfcAdditionalFormFrag::class.java, CardJourney::fillHdfcForm, "priya.kulkarni@infosys.com")

    @Test
    fun amexFormSubmitsAndShowsTheApproval() = submitsAndIsApproved("9844000103", "107", "Membership Rewards Credit Card", "3", R.id.action_officeDetails_to_amexAdditional,
        AmexAdditionalFormFrag::class.java, CardJourney::fillAmexForm, "Ramesh", "\"off_phone\":\"41234567\"")

    @Test
    fun citiFormSubmitsAndShowsTheApproval() = submitsAndIsApproved("9844000104", "108", "Rewards Credit Card", "5", R.id.action_officeDetails_to_citiAdditional,
        CitiAdditionalFormFrag::class.java, CardJourney::fillCitiForm, "Sunita")

    @Test
    fun indusIndFormSubmitsAndShowsTheApproval() = submitsAndIsApproved("9844000105", "109", "Platinum Credit Card", "9", R.id.action_officeDetails_to_idbAdditional,
        IDBAdditionalInfoFrag::class.java, CardJourney::fillIdbForm, "Sunita", "priya.kulkarni@infosys.com")

    @Test
    fun rblFormSubmitsAndShowsTheApproval() = submitsAndIsApproved("9844000201", "106", "Platinum Maxima", "2", R.id.action_officeDetails_to_rblAdditional,
        RBLAdditionalFormFrag::class.java, CardJourney::fillRblForm, "\"res_phone\":\"24567890\"", "\"res_ph_code\":\"022\"")

    @Test
    fun sbiFormSubmitsAndShowsTheApproval() = submitsAndIsApproved("9844000202", "102", "SimplyCLICK", "1", R.id.action_officeDetails_to_sbiAdditional,
        SbiAdditionalFormFrag::class.java, CardJourney::fillSbiForm, "\"designation\":\"Manager\"", "\"hdn_relation\":\"0\"")

    /**
     * Yes Bank: the application goes on from Track Application; the residence landline typed as alternate contact
     * reaches the bank (not the hidden office field's blank).
     */
    @Test
    fun yesFormSubmitsAndShowsTheApproval() {
        val stepper = CardJourney.resumeFromTracker(app, "9844000203", "103", "Kiwi Rupay Card", "4")
        givenAtBackend("9844000203", mapOf("first_name" to "Priya", "last_name" to "Kulkarni", "monthly_salary" to "65000", "res_pin" to "400001"))
        reportAtBackend("9844000203", "ABCPK1234F")
        openForm(stepper, R.id.action_officeDetails_to_yesBankAdditional, "103", "4")
        assertTrue("Yes form, was ${current(stepper)}", current(stepper) is YesAdditionalFormFrag)
        CardJourney.fillYesForm(stepper)
        submit(stepper)
        assertApproved(stepper, "9844000203", "Kiwi Rupay Card")
        assertKept("9844000203", "\"res_phone\":\"41234567\"", "\"res_ph_code\":\"080\"", "\"res_type\":\"3\"")
    }

    /** Yes Bank: the alternate contact's landline left without its number keeps the form, which asks for it. */
    @Test
    fun yesFormAsksForTheAlternateNumber() {
        val mobile = "9844000205"
        val stepper = CardJourney.resumeFromTracker(app, mobile, "103", "Kiwi Rupay Card", "4")
        givenAtBackend(mobile, mapOf("first_name" to "Priya", "last_name" to "Kulkarni", "monthly_salary" to "65000", "res_pin" to "400001"))
        openForm(stepper, R.id.action_officeDetails_to_yesBankAdditional, "103", "4")
        val root = current(stepper)!!.requireView()
        CardJourney.tap(root, stepper.getString(R.string.residence))
        CardJourney.type(root, "Std code", "080")
        CardJourney.type(root, "Phone Number", "")
        CardJourney.pick(root, "Residence type", "Rented")
        CardJourney.acceptTerms(root)
        submit(stepper)
        assertTrue("Yes form, was ${current(stepper)}", current(stepper) is YesAdditionalFormFrag)
        assertTrue(CardJourney.views(root).any { it is com.google.android.material.textfield.TextInputLayout && it.error == "Please enter phone no." })
    }

    /** SCB has no office-form action: the stepper opens its form by the destination (CCStepperActivity, code 307). */
    @Test
    fun scbFormSubmitsAndShowsTheApproval() = submitsAndIsApproved("9844000204", "110", "Smart Credit Card", "10", R.id.scbAddition,
        SCBAdditionalFormFrag::class.java, CardJourney::fillScbForm, "\"otherDocNo\":\"ABC1234567\"", "\"designation\":\"13\"", "\"off_phone\":\"41234567\"")
}
