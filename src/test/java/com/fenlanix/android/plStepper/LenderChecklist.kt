package com.fenlanix.android.plStepper

import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.fenlanix.android.R
import androidx.lifecycle.ViewModelProvider
import com.fenlanix.android.dev.logIn
import com.fenlanix.android.dev.settle
import com.fenlanix.android.dev.waitFor
import com.fenlanix.android.plRevamp.PLActivity
import com.fenlanix.android.plRevamp.screenTexts
import com.fenlanix.android.plRevamp.shownText
import com.fenlanix.android.plRevamp.fillShortForm
import com.fenlanix.android.plRevamp.tapText
import org.robolectric.Shadows.shadowOf
import org.robolectric.Robolectric
import unnamed.ApiKeys
import unnamed.AppModule
import unnamed.LoanViewModel
import unnamed.PlConstants
import unnamed.ProfileInfoViewModel
import unnamed.ProfileRepository2
import unnamed.UserSessionManager

/**
 * What the lender-stepper job tests share: the personal-loan short form (filled on its screen; a lender's own
 * details posted with the pick through the app's ProfileRepository2), the lender's checklist reached through the
 * PL journey's lender pick, the loan amount chosen, and the visible checklist rows.
 */
object LenderChecklist {
    fun pickLender(app: Application, nbfcId: String, income: String, vararg more: Pair<String, String>) {
        val m = AppModule()
        val api = m.provideApiService(m.provideRetrofit(m.provideGson(), m.provideHttpClient(m.provideCache(app))))
        ProfileRepository2(api, app, UserSessionManager.getInstance(app), PlConstants())
            .submitShortForm(hashMapOf("first_name" to "Ravi", "last_name" to "Kumar", "monthly_income" to income, "nbfc_id" to nbfcId, *more))
        settle()
    }

    /**
     * The PL journey's final save as its office page sends it (PLEmploymentInfoFragment: the profile through
     * ProfileInfoViewModel.saveApiDataAndReturn, then hitFinalApi), the office given as [office] (line 1, line 2, pincode).
     */
    fun finalSave(app: Application, vararg office: String) {
        val m = AppModule()
        val api = m.provideApiService(m.provideRetrofit(m.provideGson(), m.provideHttpClient(m.provideCache(app))))
        val vm = ProfileInfoViewModel(app, UserSessionManager.getInstance(app), api, PlConstants())
        val data = com.google.gson.Gson().fromJson("""{"personal_info":{"first_name":"Ravi","last_name":"Kumar","date_of_birth":"14-August-1991"},
            "official_info":{"emp_status":"0","monthly_salary":"40000","off_address":"${office[0]}","off_address2":"${office[1]}","off_pin":"${office[2]}"},
            "residential_info":{}}""", com.fenlanix.android.model.profileinfo.ProfileInfoData::class.java)
        vm.saveApiDataAndReturn(data, HashMap()).observeForever { vm.hitFinalApi(it).observeForever { } }
        settle()
    }

    /**
     * The lender picked in the PL journey: PLActivity opened as the offers tab's lender card opens it, "Apply Now"
     * on its lender list; the pick of an in-app lender opens its checklist (StepperActivity), which this returns.
     * The checklist's pages show the lender's image through Picasso, whose provider a device starts with the app.
     */
    fun openStepper(app: Application, nbfcId: String): StepperActivity {
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java)
        val card = Intent(app, PLActivity::class.java).putExtra("type", "PL").putExtra("application_type", 1)
            .putExtra("plofferGroupId", nbfcId).putExtra("is_offer_applied", "0")
        return applyNow(Robolectric.buildActivity(PLActivity::class.java, card).setup().visible().get())
    }

    /**
     * Taps "Apply Now" on the PL journey's lender list ("Continue" where the lead is already with the lender)
     * and follows the pick to the lender's checklist.
     */
    fun applyNow(pl: PLActivity): StepperActivity {
        waitFor("the lender list") { shownText(pl, "Apply Now") != null || shownText(pl, "Continue") != null }
        tapText(pl, if (shownText(pl, "Continue") != null) "Continue" else "Apply Now")
        val next = shadowOf(pl).nextStartedActivity
        check(next?.component?.className == StepperActivity::class.java.name) { "the pick opened ${next?.component} on ${pl.supportFragmentManager.findFragmentById(R.id.plContainer)}: ${screenTexts(pl)}" }
        return Robolectric.buildActivity(StepperActivity::class.java, next).setup().visible().get().also { settle() }
    }

    /**
     * Logs [mobile] in, gives a Rs 40,000 income on the PL journey's short form (the lender's details in [more], where
     * given, go with the pick of CASHe, lender 44) and opens the stepper on CASHe's checklist.
     */
    fun withCashe(app: Application, mobile: String, vararg more: Pair<String, String>): StepperActivity {
        shortForm(app, mobile, "40000")
        if (more.isNotEmpty()) pickLender(app, "44", "40000", *more)
        return openStepper(app, "44")
    }

    /** Logs [mobile] in and gives the PL journey's short form (PLActivity as the Loans tab's "Apply now" opens it). */
    fun shortForm(app: Application, mobile: String, income: String = "50000") {
        logIn(app, mobile)
        fillShortForm(Robolectric.buildActivity(PLActivity::class.java, Intent(app, PLActivity::class.java).putExtra("type", "PL")).setup().visible().get(), income)
    }

    /** The stepper of lender 44, reached through the PL journey's pick (after the short form, [shortForm]). */
    fun openPlStepper(app: Application): StepperActivity = openStepper(app, "44")

    /** The loan amount chosen (Rs 60,000 over 12 months with lender 44), posted through the stepper's LoanViewModel. */
    fun chooseLoanAmount(stepper: StepperActivity) {
        ViewModelProvider(stepper, stepper.viewModelProvidersFactory)[LoanViewModel::class.java]
            .submitLoan(hashMapOf(ApiKeys.PQ_LOAN_AMOUNT to "60000", ApiKeys.PQ_LOAN_TENURE to "12", ApiKeys.NBFC_ID to "44"))
            .observeForever { }
        settle()
    }

    fun shown(a: StepperActivity): Fragment = a.supportFragmentManager.findFragmentById(R.id.container_view)!!

    fun <T : View> all(v: View, type: Class<T>): List<T> =
        (if (type.isInstance(v)) listOf(type.cast(v)!!) else emptyList()) +
            ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it), type) } } ?: emptyList())

    fun texts(v: View): List<String> = all(v, TextView::class.java).filter { it.isShown }.map { it.text.toString() }

    /** Scrolls the checklist, as a user would, until a row shows this text. */
    fun reveal(a: StepperActivity, text: String) {
        val list = all(shown(a).requireView(), androidx.recyclerview.widget.RecyclerView::class.java).firstOrNull() ?: return
        for (i in 0 until (list.adapter?.itemCount ?: 0)) {
            if (texts(shown(a).requireView()).contains(text)) return
            list.scrollToPosition(i)
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
        }
    }

    /** Taps the checklist row whose title is this text. */
    fun tapRow(a: StepperActivity, title: String) {
        reveal(a, title)
        val row = all(shown(a).requireView(), TextView::class.java).first { it.text.toString() == title }.parent as View
        row.performClick()
        settle()
    }

    /** What the web view sends when the user submits the OKYC partner's form; the answer is the page it shows next. */
    fun submitPartnerPage(url: String, form: String): String {
        val c = java.net.URL(url).openConnection() as java.net.HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        c.outputStream.use { it.write(form.toByteArray()) }
        return c.inputStream.bufferedReader().use { it.readText() }
    }
}
