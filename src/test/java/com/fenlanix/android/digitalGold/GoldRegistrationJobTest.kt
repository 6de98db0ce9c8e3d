package com.fenlanix.android.digitalGold

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.digitalGold.fragment.IlGoldDashboardFragment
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
        val gold = openRegistered(app, "9877100001")
        assertTrue("${current(gold)}", current(gold) is IlGoldDashboardFragment)
        assertTrue("gold account kept", UserSessionManager.getInstance(app).dgUserRefId.startsWith("DG"))
    }
}
