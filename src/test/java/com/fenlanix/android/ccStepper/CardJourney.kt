package com.fenlanix.android.ccStepper

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.fenlanix.android.HomeRevamp.Activities.HomeActivityNew
import com.fenlanix.android.OldCC.CCProductHighlighActivity
import com.fenlanix.android.R
import com.fenlanix.android.dev.logIn
import com.fenlanix.android.dev.settle
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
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
        val (std, phone) = views(root).filterIsInstance<android.widget.EditText>().filter { it.isShown }
        std.setText("022")
        phone.setText("24567890")
        views(root).filterIsInstance<android.widget.CheckBox>().first().isChecked = true
        settle()
        tap(root, stepper.getString(R.string.btn_finish))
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
