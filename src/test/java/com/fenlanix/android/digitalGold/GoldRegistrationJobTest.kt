package com.fenlanix.android.digitalGold

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.R
import com.fenlanix.android.dev.settle
import com.fenlanix.android.digitalGold.fragment.IlGoldDashboardFragment
import com.fenlanix.android.digitalGold.fragment.IlGoldShortFormFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.UserSessionManager

/**
 * Digital gold registration (A25): a new user reaches the registration form from the dashboard's vault
 * row, types PAN, name, date of birth, e-mail and pincode, accepts the terms and taps "Setup"; the
 * backend opens the gold account with verified KYC and the dashboard opens.
 */
@RunWith(RobolectricTestRunner::class)
class GoldRegistrationJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun newUserRegistersAndReachesTheDashboard() {
        val gold = openGold(app, "9877100001")
        tap(gold, "Start Investing")
        confirmScreenLock()
        openVault(gold)
        register(gold)
        assertTrue("${current(gold)}", current(gold) is IlGoldDashboardFragment)
        assertTrue("gold account kept", UserSessionManager.getInstance(app).dgUserRefId.startsWith("DG"))
    }
}

/** Fills the registration form as a user types it (PAN, name, birth date, e-mail, pincode) and taps "Setup". */
fun register(gold: DigitalGoldActivity) {
    val form = current(gold) as IlGoldShortFormFragment
    val main = form.requireView().findViewById<ViewGroup>(R.id.mainLayout)
    fun field(i: Int): EditText = firstEdit(main.getChildAt(i))!!
    listOf("ABCPK1234F", "Priya Kapoor", "15081990", "priya.kapoor@example.com", "560001").forEachIndexed { i, v ->
        field(i).requestFocus()
        field(i).setText(v)
        settle()
    }
    form.requireView().findViewById<CheckBox>(R.id.cbTerms).performClick()
    tap(gold, "Setup")
    settle()
}

private fun firstEdit(v: View): EditText? {
    if (v is EditText) return v
    if (v is ViewGroup) for (i in 0 until v.childCount) firstEdit(v.getChildAt(i))?.let { return it }
    return null
}

