package com.fenlanix.android.digitalGold

import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.R
import com.fenlanix.android.dev.settle
import com.fenlanix.android.digitalGold.fragment.IlGoldDashboardFragment
import com.fenlanix.android.digitalGold.fragment.IlGoldLandingFragment
import com.fenlanix.android.digitalGold.fragment.IlGoldShortFormFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Digital gold landing, device check and registration with KYC (A25): a new user opens Gold from home's
 * tab bar and sees the landing; "Start Investing" asks for the screen lock, which the user confirms, and
 * the dashboard opens with the backend's rate; tapping the vault row of a user without a gold account opens
 * the registration (KYC) form.
 */
@RunWith(RobolectricTestRunner::class)
class DigitalGoldJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun newUserPassesTheScreenLockAndReachesRegistration() {
        val gold = openGold(app, "9877000001")
        assertTrue(current(gold) is IlGoldLandingFragment)

        tap(gold, "Start Investing")
        confirmScreenLock()
        assertTrue(current(gold) is IlGoldDashboardFragment)

        openVault(gold)
        assertTrue(current(gold) is IlGoldShortFormFragment)
        assertEquals("Register", gold.findViewById<TextView>(R.id.iDGToolbarTitle).text.toString())
    }
}
