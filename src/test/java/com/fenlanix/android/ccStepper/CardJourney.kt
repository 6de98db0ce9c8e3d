package com.fenlanix.android.ccStepper

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.fenlanix.android.HomeRevamp.Activities.HomeActivityNew
import com.fenlanix.android.OldCC.CCProductHighlighActivity
import com.fenlanix.android.R
import com.fenlanix.android.dev.logIn
import com.fenlanix.android.dev.settle
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.ApiConstants
import unnamed.BaseApiActivity

/**
 * Test steps of the card journey shared by the stepper's job tests: a logged-in user applies for a card of
 * stubs/backend/data/lender_offers.json (one per lender group) from its highlight page, which opens the
 * stepper on the new lead.
 */
object CardJourney {
    fun applyForKotak811(app: Application, mobile: String): CCStepperActivity = applyFor(app, mobile, "104", "811 Dream Different", "6")

    fun applyFor(app: Application, mobile: String, offerId: String, name: String, groupId: String): CCStepperActivity {
        logIn(app, mobile)
        Robolectric.buildActivity(HomeActivityNew::class.java).setup().get()
        settle()
        val offer = """{"ofId":"$offerId","ofName":"$name","ofGrpId":"$groupId","offer_consumed":"0","lead_unique_id":""}"""
        val highlight = Robolectric.buildActivity(CCProductHighlighActivity::class.java,
            Intent(app, CCProductHighlighActivity::class.java).putExtra("application_type", 3).putExtra("offer_desc_key", offer)
                .putExtra("offer_id", offerId).putExtra("offerGroupId", groupId).putExtra("rehit", "0").putExtra("crossSell", "crossSell"))
            .setup().visible().get()
        settle()
        cacheProfile(highlight)
        highlight.findViewById<View>(R.id.btApplyNow).performClick()
        settle()
        val stepper = Robolectric.buildActivity(CCStepperActivity::class.java, started(highlight, CCStepperActivity::class.java)).setup().visible().get()
        settle()
        return stepper
    }

    /** The profile the app caches once a form of the user's is saved (here: the PAN form's PAN). */
    fun cacheProfile(a: BaseApiActivity) {
        a.setProfileData(com.google.gson.Gson().fromJson("""{"personal_info":{"pan_number":"ABCPK1234F"}}""",
            com.fenlanix.android.model.profileinfo.ProfileInfoData::class.java))
    }

    /** The lender name CCViewModel.getGroupName gives a lender group. */
    private fun groupName(groupId: String) = mapOf("1" to "SBI Bank ", "2" to "RBL Bank ", "3" to "AMEX Bank ", "4" to "YES Bank ",
        "5" to "CITI Bank ", "6" to "KOTAK Bank ", "7" to "ICICI Bank ", "8" to "HDFC Bank ", "9" to "IndusInd Bank ", "10" to "SCB Bank ")[groupId]

    /** The bundle CCViewModel hands the office details form once the personal details are done (305 -> 306). */
    fun officeFormArgs(lead: String, offerId: String = "104", groupId: String = "6"): Bundle = Bundle().apply {
        putString("offer_id", offerId)
        putString("groupName", groupName(groupId))
        putString("offerGroupId", groupId)
        putString(ApiConstants.PARAMS_CC_LEADUNIQUE_ID, lead)
        putString(ApiConstants.PARAMS_X_SELL, "0")
    }

    /** The bundle CCViewModel hands the lender's additional form once the office details are done (306 -> 307). */
    fun additionalFormArgs(offerId: String = "104", groupId: String = "6"): Bundle = Bundle().apply {
        putString("offer_id", offerId)
        putString("offerGroupId", groupId)
        putString("groupName", groupName(groupId))
        putString(ApiConstants.PARAMS_X_SELL, "0")
        putCharSequence(BaseApiActivity.URL, ApiConstants.URL_CC_ADDITIONAL_INFO)
    }

    /**
     * The office details step (which loads the user's profile from the backend into the app's cache), then on to
     * the lender's form by the office form's action (e.g. R.id.action_officeDetails_to_kotakAdditional), with the
     * bundle the office step builds.
     */
    fun openForm(stepper: CCStepperActivity, action: Int, offerId: String, groupId: String) {
        val lead = stepper.intent.getStringExtra(ApiConstants.LEAD_UNIQUE_ID)!!
        stepper.navController.navigate(R.id.officeDetails, officeFormArgs(lead, offerId, groupId))
        settle()
        stepper.navController.navigate(action, additionalFormArgs(offerId, groupId))
        settle()
    }

    fun openKotakForm(stepper: CCStepperActivity) = openForm(stepper, R.id.action_officeDetails_to_kotakAdditional, "104", "6")

    /** On the Kotak form: the residence landline (022 24567890) as alternate contact, the bank's terms accepted, Finish. */
    fun submitKotakForm(stepper: CCStepperActivity) {
        val root = current(stepper)!!.requireView()
        tap(root, stepper.getString(R.string.residence))
        type(root, "Std code", "022")
        type(root, "Phone Number", "24567890")
        views(root).filterIsInstance<android.widget.CheckBox>().first().isChecked = true
        settle()
        tap(root, stepper.getString(R.string.btn_finish))
    }

    /** On the ICICI form: office landline, savings account with the bank, salary slips, address and ID proofs, terms. */
    fun fillIciciForm(stepper: CCStepperActivity) {
        val root = current(stepper)!!.requireView()
        tap(root, stepper.getString(R.string.office))
        type(root, "Std code", "080")
        type(root, "Phone Number", "41234567")
        pick(root, stepper.getString(R.string.rltn_bank), "Savings Account")
        answer(root, "Do You have Last 3 Months Salary Slips*", "Yes")
        pick(root, stepper.getString(R.string.select_address), "Passport")
        pick(root, stepper.getString(R.string.select_id), "PAN Card")
        acceptTerms(root)
    }

    /** On the HDFC form: a rented home, a driving licence as proof of the current address, the office e-mail, no HDFC account yet, salary slips, terms. */
    fun fillHdfcForm(stepper: CCStepperActivity) {
        val root = current(stepper)!!.requireView()
        pick(root, "Residence type", "Rented")
        answer(root, "Do you have any proof for current address?", "Yes")
        pick(root, "Select an Address Proof", "Driving License")
        type(root, "Office Email ID", "priya.kulkarni@infosys.com")
        answer(root, stepper.getString(R.string.existingHdfcAcnt), "No")
        answer(root, "Do you have last 3 months salary slips?", "Yes")
        acceptTerms(root)
    }

    /** On the Amex form: the office landline, father's name, occupation, permanent address same as residence. */
    fun fillAmexForm(stepper: CCStepperActivity) {
        val root = current(stepper)!!.requireView()
        tap(root, stepper.getString(R.string.office_newcc))
        type(root, "Std code", "080")
        type(root, "Phone Number", "41234567")
        answer(root, "Choose Relation", "Father")
        type(root, stepper.getString(R.string.father_name), "Ramesh Kulkarni")
        pick(root, "Your Occupation", "Private Sector")
        answer(root, "Permanent Address Same As Residence Address", "Yes")
    }

    /** On the Citi form: parents' names, designation, mail to the office, a passport as address proof, Indian, no bank director, both consents. */
    fun fillCitiForm(stepper: CCStepperActivity) {
        val root = current(stepper)!!.requireView()
        type(root, stepper.getString(R.string.father_name), "Ramesh Kulkarni")
        type(root, stepper.getString(R.string.mother_name), "Sunita Kulkarni")
        pick(root, "Your Employment Designation", "Accountant")
        answer(root, stepper.getString(R.string.preferred_mail), stepper.getString(R.string.office))
        answer(root, "Do you have any proof for current address", "Yes")
        pick(root, "Select an Address Proof", "Passport")
        answer(root, "Nationality", stepper.getString(R.string.nation_indian))
        answer(root, "Are you a director/senior officer of Corvel Bank and/or their Relative AND / OR director of other banks and/or their Relative?", "No")
        acceptTerms(root)
    }

    /** On the IndusInd form: current address as in the Aadhaar card, parents' names, the office e-mail. */
    fun fillIdbForm(stepper: CCStepperActivity) {
        val root = current(stepper)!!.requireView()
        answer(root, "Is Your Current Address Same as Address in Aadhar Card?", "Yes")
        type(root, stepper.getString(R.string.father_name), "Ramesh Kulkarni")
        type(root, stepper.getString(R.string.mother_name), "Sunita Kulkarni")
        type(root, "Office Email ID", "priya.kulkarni@infosys.com")
    }

    fun submit(stepper: CCStepperActivity) = tap(current(stepper)!!.requireView(), stepper.getString(R.string.btn_finish))

    fun field(root: View, hint: String): EditText = views(root).filterIsInstance<EditText>().first { it.hint?.toString() == hint && it.isShown }

    fun type(root: View, hint: String, text: String) {
        field(root, hint).setText(text)
        settle()
    }

    /** Opens the drop-down of the field [hint] and taps [item] in its sheet. */
    fun pick(root: View, hint: String, item: String) {
        field(root, hint).performClick()
        settle()
        val list = views(ShadowDialog.getLatestDialog().window!!.decorView).filterIsInstance<RecyclerView>().first().apply {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
            layout(0, 0, 1080, 1920)
        }
        tap(list, item)
    }

    /** Taps [option] of the question titled [question]. */
    fun answer(root: View, question: String, option: String) {
        var box = views(root).filterIsInstance<TextView>().first { it.text.toString() == question && it.isShown } as View
        while (views(box).none { it is TextView && it.text.toString() == option && it.isShown }) box = box.parent as View
        tap(box, option)
    }

    fun acceptTerms(root: View) {
        views(root).filterIsInstance<CheckBox>().filter { it.isShown }.forEach { it.isChecked = true }
        settle()
    }

    /** A field of the user's record (profile, applications) in the backend stand-in, the instance on the system class loader. */
    fun atBackend(mobile: String, field: String): Any {
        val server = ClassLoader.getSystemClassLoader().loadClass("stubs.backend.BackendServer")
        val store = server.getDeclaredField("store").apply { isAccessible = true }.get(server.getMethod("shared").invoke(null))
        val user = store.javaClass.getDeclaredMethod("userFor", String::class.java).apply { isAccessible = true }.invoke(store, mobile)
        return user.javaClass.getDeclaredField(field).apply { isAccessible = true }.get(user)
    }

    /** Profile fields the user gave in the short form, kept by the backend stand-in. */
    fun givenAtBackend(mobile: String, fields: Map<String, String>) {
        val profile = atBackend(mobile, "profile")
        fields.forEach { (k, v) -> profile.javaClass.getMethod("addProperty", String::class.java, String::class.java).invoke(profile, k, v) }
    }

    /** The user's credit report as the bureau pull of their PAN keeps it in the backend stand-in (data/credit_reports.json). */
    fun reportAtBackend(mobile: String, pan: String) {
        val server = ClassLoader.getSystemClassLoader().loadClass("stubs.backend.BackendServer")
        val shared = server.getMethod("shared").invoke(null)
        val data = server.getDeclaredField("data").apply { isAccessible = true }.get(shared)
        val reports = data.javaClass.getDeclaredMethod("list", String::class.java).apply { isAccessible = true }.invoke(data, "credit_reports") as Iterable<*>
        val report = reports.first { it.toString().contains("\"pan\":\"$pan\"") }!!.let { it.javaClass.getMethod("deepCopy").invoke(it) }
        report.javaClass.getMethod("addProperty", String::class.java, String::class.java).invoke(report, "report_date", java.time.LocalDate.now().toString())
        val store = server.getDeclaredField("store").apply { isAccessible = true }.get(shared)
        val user = store.javaClass.getDeclaredMethod("userFor", String::class.java).apply { isAccessible = true }.invoke(store, mobile)
        user.javaClass.getDeclaredField("creditReport").apply { isAccessible = true }.set(user, report)
    }

    /**
     * Yes Bank's cards are applied for on the bank's page (the highlight page's Apply opens the application, then the
     * bank's page); the application in progress goes on in the stepper from Track Application's "Complete now", which
     * starts it as TrackApplicationAdapter does.
     */
    fun resumeFromTracker(app: Application, mobile: String, offerId: String, name: String, groupId: String): CCStepperActivity {
        logIn(app, mobile)
        Robolectric.buildActivity(HomeActivityNew::class.java).setup().get()
        settle()
        val offer = """{"ofId":"$offerId","ofName":"$name","ofGrpId":"$groupId","offer_consumed":"0","lead_unique_id":""}"""
        val highlight = Robolectric.buildActivity(CCProductHighlighActivity::class.java,
            Intent(app, CCProductHighlighActivity::class.java).putExtra("application_type", 3).putExtra("offer_desc_key", offer)
                .putExtra("offer_id", offerId).putExtra("offerGroupId", groupId).putExtra("rehit", "0"))
            .setup().visible().get()
        settle()
        cacheProfile(highlight)
        highlight.findViewById<View>(R.id.btApplyNow).performClick()
        settle()
        val lead = com.google.gson.JsonParser.parseString(atBackend(mobile, "applications").toString()).asJsonArray
            .map { it.asJsonObject }.first { it["item_id"].asString == offerId }["lead_unique_id"].asString
        val intent = Intent(app, CCStepperActivity::class.java).putExtra("User_Landing_Source", "Track Application")
            .putExtra("productname", name).putExtra("application_type", 3).putExtra("offer_id", offerId)
            .putExtra("offerGroupId", groupId).putExtra("isApplied", true).putExtra(ApiConstants.LEAD_UNIQUE_ID, lead)
        val stepper = Robolectric.buildActivity(CCStepperActivity::class.java, intent).setup().visible().get()
        settle()
        return stepper
    }

    /** On the RBL form: the residence landline (022 24567890) as alternate contact, the bank's terms. */
    fun fillRblForm(stepper: CCStepperActivity) {
        val root = current(stepper)!!.requireView()
        tap(root, stepper.getString(R.string.residence_newcc))
        type(root, "Std code", "022")
        type(root, "Phone Number", "24567890")
        acceptTerms(root)
    }

    /** On the SBI form: no account with SBI, the designation found by its search ("mana": Manager), the bank's terms. */
    fun fillSbiForm(stepper: CCStepperActivity) = fillSbiForm(current(stepper)!!.requireView())

    fun fillSbiForm(root: View) {
        answer(root, "Do you have any Existing Relationship with SBI or its Associate Banks?", "No")
        field(root, "Please enter the designation").performClick()
        settle()
        val search = ShadowDialog.getLatestDialog().window!!.decorView
        views(search).filterIsInstance<EditText>().first { it.hint?.toString() == "Search Designation" }.setText("mana")
        Thread.sleep(400) // the search goes out after a 300 ms pause in typing
        settle()
        val list = views(search).filterIsInstance<RecyclerView>().first().apply {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
            layout(0, 0, 1080, 1920)
        }
        tap(list, "Manager")
        acceptTerms(root)
    }

    /** On the Yes form: the residence landline as alternate contact, a rented home, the bank's terms. */
    fun fillYesForm(stepper: CCStepperActivity) {
        val root = current(stepper)!!.requireView()
        tap(root, stepper.getString(R.string.residence))
        type(root, "Std code", "080")
        type(root, "Phone Number", "41234567")
        pick(root, "Residence type", "Rented")
        acceptTerms(root)
    }

    /**
     * On the SCB form (its lists from the bank's masters): designation (of the self-employed: the profile gives no
     * employment), not an SCB customer, salary slips, dependents,
     * work, mail to the residence, a voter ID, permanent address as the residence, office landline, home, terms.
     */
    fun fillScbForm(stepper: CCStepperActivity) {
        val root = current(stepper)!!.requireView()
        pick(root, "Your Employment Designation", "Consultant")
        answer(root, "Is existing SCB customer", "No")
        pick(root, "Income Proof", "Salary Slip")
        type(root, "Number of Dependents", "2")
        pick(root, "Your Occupation", "Private Sector")
        pick(root, "Work Type", "Full Time")
        pick(root, "Industry Type", "Information Technology")
        pick(root, "Total Work Experience", "3 to 5 years")
        pick(root, "Card Mailing Address", "Residence Address")
        pick(root, "Other Doc Type", "Voter ID")
        type(root, "Other Doc number", "ABC1234567")
        answer(root, "Permanent Address Same As Residence Address", "Yes")
        type(root, "Std code", "080")
        type(root, "Office Phone Number", "41234567")
        pick(root, "Residence Type", "Rented")
        pick(root, "Residence Status", "Resident Indian")
        acceptTerms(root)
    }

    /** The intent that started cls, skipping the screens started before it (e.g. home after the login). */
    fun started(a: android.app.Activity, cls: Class<*>): Intent =
        generateSequence { shadowOf(a).nextStartedActivity }.first { it.component?.className == cls.name }

    fun current(a: CCStepperActivity): Fragment? =
        (a.supportFragmentManager.findFragmentById(R.id.ccNavHost) as NavHostFragment).childFragmentManager.primaryNavigationFragment

    fun views(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    fun tap(root: View, text: String) {
        val v = views(root).filterIsInstance<TextView>().first { it.text.toString() == text && it.isShown }
        (if (v.hasOnClickListeners()) v else v.parent as View).performClick()
        settle()
    }
}
