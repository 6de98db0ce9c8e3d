package com.fenlanix.android.creditReport

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.R
import com.fenlanix.android.creditReport.fragment.FragCRRenewForm
import com.fenlanix.android.dev.logIn
import com.fenlanix.android.dev.settle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.UserSessionManager

/**
 * Renewing the credit report (A10): after pulling the report (ABCPK1234F, CIBIL 782) the user comes to the
 * credit report for a renewal (CRActivity's "renew" extra; no code of the tree starts it so and its status 90
 * opens no screen, so the test opens the renew form of the CR graph), gives the latest income details
 * (salaried, employer, monthly salary) and submits: the backend stand-in answers the status with the details
 * given at the pull, renews the pull and answers the report; the renewal popup shows, and Done closes the
 * screen with RESULT_OK.
 */
@RunWith(RobolectricTestRunner::class)
class CreditReportRenewJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @get:org.junit.Rule
    val process = com.fenlanix.android.dev.FreshProcess()

    private fun current(a: CRActivity): Fragment? = a.navHostFragment.childFragmentManager.primaryNavigationFragment

    private fun launch(intent: Intent): CRActivity =
        Robolectric.buildActivity(CRActivity::class.java, intent).setup().visible().get().also { settle() }

    private fun <T : View> find(v: View, type: Class<T>): T? = when {
        type.isInstance(v) -> type.cast(v)
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), type) }
        else -> null
    }

    @Test
    fun renewsTheReport() {
        logIn(app, "9833100021")
        val first = launch(Intent(app, CRActivity::class.java).putExtra("NavSelection", "Credit Report"))
        pullReport(first)
        first.finish()

        val a = launch(Intent(app, CRActivity::class.java).putExtra("renew", "1"))
        a.navController.navigate(R.id.fragCRRenewForm)
        settle()
        val form = current(a) as FragCRRenewForm
        assertEquals(a.getString(R.string.renew_subscription), a.toolbarTitle.text.toString())
        form.employmentStatusWidget.spinner.setSelection(1)
        settle()
        find(form.mainLayout, AutoCompleteTextView::class.java)!!.setText("Infosys Limited")
        form.requireView().findViewById<TextView>(R.id.etsalary).text = "72000"
        form.submitButton.performClick()
        settle()

        val popup = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue("renewal popup", popup.isShowing)
        assertEquals(100, UserSessionManager.getInstance(app).crStatus)
        popup.findViewById<View>(R.id.btDone)!!.performClick()
        assertTrue(a.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
    }
}
