package com.fenlanix.android.HomeRevamp.fragment

import android.app.Application
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.HomeRevamp.Activities.FragmentContainerActivity
import com.fenlanix.android.R
import com.fenlanix.android.dev.online
import com.fenlanix.android.dev.settle
import com.github.mikephil.charting.charts.PieChart
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import kotlin.math.pow

/**
 * EMI break-up pie of the home calculator widget (A33, EmiCalculatorFragment, drawn by the MPAndroidChart
 * stand-in): the user types amount, tenure in years and rate, each confirmed with the keyboard's Done, and the
 * pie's two slices are the total interest and the principal of those numbers.
 */
@RunWith(RobolectricTestRunner::class)
class EmiPieJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun enter(field: EditText, text: String) {
        field.requestFocus()
        field.setText(text)
        field.onEditorAction(EditorInfo.IME_ACTION_DONE)
        settle()
    }

    @Test
    fun pieSplitsTheTypedLoanIntoInterestAndPrincipal() {
        online(app)
        val activity = Robolectric.buildActivity(FragmentContainerActivity::class.java,
            Intent(app, FragmentContainerActivity::class.java)).setup().visible().get()
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, EmiCalculatorFragment()).commitNow()
        settle()

        enter(activity.findViewById(R.id.etLoanAmt), activity.getString(R.string.rupee_symbol) + "250000")
        enter(activity.findViewById(R.id.etLoantenure), "3")
        enter(activity.findViewById(R.id.etinterestrate), "10.5")

        val r = 10.5 / 12 / 100
        val growth = (1 + r).pow(36)
        val interest = 250000 * r * growth / (growth - 1) * 36 - 250000

        val slices = activity.findViewById<PieChart>(R.id.pcRounded).data.dataSet.entries.map { it.y }
        assertEquals(2, slices.size)
        assertEquals(interest.toFloat(), slices[0], 2f)
        assertEquals(250000f, slices[1], 0f)
        val principal = activity.findViewById<TextView>(R.id.tvprinciple).text.toString()
        assertEquals(activity.getString(R.string.symbol_rupee) + "250,000", principal)
    }

    /** Tenure typed in months, then Months tapped again before the rate: the 36 months stay 36. */
    @Test
    fun monthsTappedAgainKeepsTheTenureInMonths() {
        online(app)
        val activity = Robolectric.buildActivity(FragmentContainerActivity::class.java,
            Intent(app, FragmentContainerActivity::class.java)).setup().visible().get()
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, EmiCalculatorFragment()).commitNow()
        settle()

        enter(activity.findViewById(R.id.etLoanAmt), activity.getString(R.string.rupee_symbol) + "250000")
        activity.findViewById<View>(R.id.molay).performClick()
        settle()
        enter(activity.findViewById(R.id.etLoantenure), "36")
        activity.findViewById<View>(R.id.molay).performClick()
        settle()
        enter(activity.findViewById(R.id.etinterestrate), "10.5")

        assertEquals("36", activity.findViewById<EditText>(R.id.etLoantenure).text.toString())
        val r = 10.5 / 12 / 100
        val growth = (1 + r).pow(36)
        val interest = 250000 * r * growth / (growth - 1) * 36 - 250000
        val slices = activity.findViewById<PieChart>(R.id.pcRounded).data.dataSet.entries.map { it.y }
        assertEquals(interest.toFloat(), slices[0], 2f)
    }
}
