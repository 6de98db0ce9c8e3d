package com.fenlanix.android.plStepper

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.R
import com.fenlanix.android.creditVidya.MandateWebViewActivity
import com.fenlanix.android.creditVidya.frags.CustomPrompt
import com.fenlanix.android.creditVidya.frags.FragCVLanding
import com.fenlanix.android.dev.settle
import com.fenlanix.android.plStepper.LenderChecklist.shown
import com.fenlanix.android.plStepper.LenderChecklist.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * E-mandate web journey (A21): on the lender's checklist the user taps "Set up the e-mandate"; the
 * partner's mandate page (from the stepper answer) opens in the app's web view; when the page sends
 * the user to the callback address with data=Success the web view closes with success, the step is
 * completed with the backend stand-in, and the checklist shows the mandate done.
 */
@RunWith(RobolectricTestRunner::class)
class MandateJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** The session stays in the app's preferences singleton, which outlives the test: log out, as the app does. */
    @After
    fun logOut() = unnamed.UserSessionManager.getInstance(app).logout(app)

    @Test
    fun mandatePageCallbackCompletesTheStep() {
        val stepper = LenderChecklist.withCashe(app, "9866100021")
        LenderChecklist.tapRow(stepper, "Set up the e-mandate")

        val started = shadowOf(stepper).nextStartedActivity
        assertEquals(MandateWebViewActivity::class.java.name, started.component!!.className)
        val loadUrl = started.getStringExtra("loadUrl")!!
        assertTrue(loadUrl, loadUrl.contains("page/emandate?lead="))
        val web = Robolectric.buildActivity(MandateWebViewActivity::class.java, started).setup().get()
        settle()
        val view = web.findViewById<WebView>(R.id.testWebView)
        assertEquals(loadUrl, shadowOf(view).lastLoadedUrl)

        // The partner page, once the user authorises, sends the browser to the callback address.
        val callback = started.getStringExtra("callbackUrl") + "?data=Success"
        shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, callback)
        assertTrue(web.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(web).resultCode)

        shadowOf(stepper).receiveResult(started, shadowOf(web).resultCode, shadowOf(web).resultIntent)
        settle()
        assertTrue(shown(stepper) is FragCVLanding)
        LenderChecklist.reveal(stepper, "Done")
        val rows = texts(shown(stepper).requireView())
        assertTrue(rows.toString(), rows.containsAll(listOf("Set up the e-mandate", "Done")))
    }

    /** A window that the mandate page opens (its popup) shows in the app, and the page keeps its signed-in cookies. */
    @Test
    fun mandatePagePopupKeepsThePageCookies() {
        val stepper = LenderChecklist.withCashe(app, "9866100023")
        LenderChecklist.tapRow(stepper, "Set up the e-mandate")
        val started = shadowOf(stepper).nextStartedActivity
        val web = Robolectric.buildActivity(MandateWebViewActivity::class.java, started).setup().get()
        settle()
        val view = web.findViewById<WebView>(R.id.testWebView)
        val loadUrl = started.getStringExtra("loadUrl")!!
        // The partner page signs the user in with a cookie, then opens its popup window.
        CookieManager.getInstance().setCookie(loadUrl, "session=signed-in")
        val open = Message.obtain(Handler(Looper.getMainLooper())).also { it.obj = view.WebViewTransport() }
        shadowOf(view).webChromeClient.onCreateWindow(view, false, true, open)
        settle()
        assertTrue(web.supportFragmentManager.findFragmentByTag("abcde") is CustomPrompt)
        assertTrue(CookieManager.getInstance().getCookie(loadUrl).orEmpty().contains("session=signed-in"))
    }
}
