package com.fenlanix.android.digitalGold

import android.app.Application
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.R
import com.fenlanix.android.dev.settle
import com.fenlanix.android.dev.texts
import com.fenlanix.android.digitalGold.fragment.IlGoldShortFormFragment
import com.fenlanix.android.digitalGold.fragment.IlGoldDashboardFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.UserSessionManager

/**
 * Digital gold registration (A25): a new user reaches the registration form from the dashboard's vault
 * row, types PAN (first one the PAN registry doesn't hold, which the form refuses with its message, as it does
 * one pasted with a character too many after a PAN it verified), name,
 * date of birth, e-mail and pincode, accepts the terms and taps "Setup"; the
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
        // A PAN the registry doesn't hold is refused with the app's message.
        val form = current(gold) as IlGoldShortFormFragment
        val pan = edits(form.requireView().findViewById<ViewGroup>(R.id.mainLayout).getChildAt(0)).first()
        pan.requestFocus()
        pan.setText("ABCPM9876Q")
        settle()
        assertTrue(texts(form.requireView()).toString(), texts(form.requireView()).contains("Please enter a valid PAN"))
        // A held PAN passes; one pasted after it with a character too many is cut to ten and checked again.
        pan.setText("ABCPK1234F")
        settle()
        assertFalse(texts(form.requireView()).toString(), texts(form.requireView()).contains("Please enter a valid PAN"))
        pan.setText("ABCPM9876QX")
        settle()
        assertEquals("ABCPM9876Q", pan.text.toString())
        assertTrue(texts(form.requireView()).toString(), texts(form.requireView()).contains("Please enter a valid PAN"))

        // A checked pincode changed while the connection is down can't be checked: Setup says so.
        val main = form.requireView().findViewById<ViewGroup>(R.id.mainLayout)
        listOf("ABCPK1234F", "Priya Kapoor", "15081990", "priya.kapoor@example.com", "560001").forEachIndexed { i, v ->
            edits(main.getChildAt(i)).first().apply { requestFocus(); setText(v) }
            settle()
        }
        val cm = app.getSystemService(android.net.ConnectivityManager::class.java)
        org.robolectric.Shadows.shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, org.robolectric.shadows.ShadowNetworkCapabilities.newInstance())
        edits(main.getChildAt(4)).first().setText("400001")
        settle()
        val terms = form.requireView().findViewById<android.widget.CheckBox>(R.id.cbTerms)
        terms.performClick()
        tap(gold, "Setup")
        assertTrue(texts(form.requireView()).toString(), texts(form.requireView()).contains(app.getString(R.string.valid_pincode)))
        terms.performClick()
        com.fenlanix.android.dev.online(app)

        register(gold)
        assertTrue("${current(gold)}", current(gold) is IlGoldDashboardFragment)
        assertTrue("gold account kept", UserSessionManager.getInstance(app).dgUserRefId.startsWith("DG"))
    }
}
