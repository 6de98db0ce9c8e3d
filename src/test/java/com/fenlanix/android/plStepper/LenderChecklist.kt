package com.fenlanix.android.plStepper

import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.fenlanix.android.R
import com.fenlanix.android.dev.settle
import org.robolectric.Robolectric
import unnamed.AppModule
import unnamed.PlConstants
import unnamed.ProfileRepository2
import unnamed.UserSessionManager

/**
 * What the lender-stepper job tests share: the personal-loan journey's lender pick (the short form
 * posted through the app's ProfileRepository2 with the lender's id, as PLLenderListFragment does), the
 * stepper opened as the PL journey opens it, and the visible checklist rows.
 */
object LenderChecklist {
    fun pickLender(app: Application, nbfcId: String, income: String, vararg more: Pair<String, String>) {
        val m = AppModule()
        val api = m.provideApiService(m.provideRetrofit(m.provideGson(), m.provideHttpClient(m.provideCache(app))))
        ProfileRepository2(api, app, UserSessionManager.getInstance(app), PlConstants())
            .submitShortForm(hashMapOf("first_name" to "Ravi", "last_name" to "Kumar", "monthly_income" to income, "nbfc_id" to nbfcId, *more))
        settle()
    }

    fun openStepper(app: Application, nbfcId: String): StepperActivity {
        val intent = Intent(app, StepperActivity::class.java)
            .putExtra("flow", "pqFlow").putExtra("nbfcID", nbfcId).putExtra("from", "pq")
        val a = Robolectric.buildActivity(StepperActivity::class.java, intent).setup().visible().get()
        settle()
        return a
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
