package com.fenlanix.android.pqJourney

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.R
import com.fenlanix.android.dev.logIn
import com.fenlanix.android.dev.settle
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Lender hand-off (A37): once KreditBee (lender 75) accepts, the lender stepper opens the install-app
 * thank-you screen with the extras it builds (code 86: appDownloadUrl, nbfc_id, nbfc_name). The user
 * reads that the loan is almost ready with KreditBee, taps "Install now" and the lender's Play Store
 * page is opened.
 */
@RunWith(RobolectricTestRunner::class)
class LenderHandOffJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** The session stays in the app's preferences singleton, which outlives the test: log out, as the app does. */
    @After
    fun logOut() = unnamed.UserSessionManager.getInstance(app).logout(app)

    @Test
    fun installNowOpensTheLendersStorePage() {
        logIn(app, "9866100037")
        val store = "https://play.google.com/store/apps/details?id=com.kreditbee.android"
        val intent = Intent(app, PqInstallAppThanksActivity::class.java)
            .putExtra("appDownloadUrl", store).putExtra("nbfc_id", "75").putExtra("nbfc_name", "KreditBee")
        val a = Robolectric.buildActivity(PqInstallAppThanksActivity::class.java, intent).setup().visible().get()
        settle()

        assertEquals("Your loan with KreditBee is almost ready", a.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals(
            "Install the KreditBee app and log in with this mobile number to complete your loan and get the money in your bank account.",
            a.findViewById<TextView>(R.id.tvSuccessMsg).text.toString()
        )
        a.findViewById<TextView>(R.id.tvInstallNow).performClick()
        val opened = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(Uri.parse(store), opened.data)
    }
}
