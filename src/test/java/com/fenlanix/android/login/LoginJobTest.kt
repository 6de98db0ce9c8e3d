package com.fenlanix.android.login

import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.HomeRevamp.Activities.HomeActivityNew
import com.fenlanix.android.R
import com.fenlanix.android.dev.lastOtp
import com.fenlanix.android.dev.nextStarted
import com.fenlanix.android.dev.online
import com.fenlanix.android.dev.settle
import com.fenlanix.android.dev.waitFor
import com.fenlanix.android.login.ui.activity.LoginActivity
import com.fenlanix.android.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import unnamed.UserSessionManager

/**
 * Launch and login by mobile OTP (A1, A3): the splash sends a new user to the login screen; the number
 * gets an OTP from the backend stand-in, and that OTP logs the user in and opens home, while a wrong one
 * is refused. The home's start refreshes the login without reporting an error and reports the device's details,
 * which the backend keeps (A46).
 */
@RunWith(RobolectricTestRunner::class)
class LoginJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun askOtp(mobile: String): LoginActivity {
        online(app)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        settle()
        val toLogin = shadowOf(splash).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, toLogin.component!!.className)
        val login = Robolectric.buildActivity(LoginActivity::class.java, toLogin).setup().visible().get()
        settle()
        login.findViewById<TextView>(R.id.etMobileNumber).text = mobile
        login.findViewById<View>(R.id.btnGetOtp).performClick()
        settle()
        waitFor("the OTP screen") { login.findViewById<View>(R.id.etOne)?.isShown == true }
        return login
    }

    private fun typeOtp(login: LoginActivity, otp: String) {
        listOf(R.id.etOne, R.id.etTwo, R.id.etThree, R.id.etFour, R.id.etFive, R.id.etSix)
            .forEachIndexed { i, id -> login.findViewById<TextView>(id).text = otp[i].toString() }
        settle()
    }

    /** The device details that the backend stand-in (system class loader) keeps for [mobile], by route. */
    private fun deviceAtBackend(mobile: String): String {
        val server = ClassLoader.getSystemClassLoader().loadClass("stubs.backend.BackendServer")
        val store = server.getDeclaredField("store").apply { isAccessible = true }.get(server.getMethod("shared").invoke(null))
        val user = store.javaClass.getDeclaredMethod("userFor", String::class.java).apply { isAccessible = true }.invoke(store, mobile)
        return user.javaClass.getDeclaredField("device").apply { isAccessible = true }.get(user).toString()
    }

    @Test
    fun theIssuedOtpLogsInAndOpensHome() {
        val login = askOtp("9812345670")
        // Its controls read what they do; the resend ones wait for the timer.
        assertEquals(listOf(true, true), listOf(R.id.tvEditMobNumber, R.id.btnVerifyOtp).map { login.findViewById<TextView>(it).text.isNotBlank() && login.findViewById<View>(it).isShown })
        assertFalse(login.findViewById<View>(R.id.tvResendOtp).isShown || login.findViewById<View>(R.id.tvOtpOnCall).isShown)
        typeOtp(login, lastOtp("9812345670")!!)

        waitFor("the login") { UserSessionManager.getInstance(app).isLoggedIn }
        val toHome = nextStarted(app)
        assertEquals(HomeActivityNew::class.java.name, toHome.component!!.className)

        ShadowLog.clear()
        Robolectric.buildActivity(HomeActivityNew::class.java, toHome).setup().visible()
        waitFor("the home's login refresh") { ShadowLog.getLogsForTag("AllApiSuccess").any { it.msg == "complete" } }
        assertEquals(emptyList<String>(), ShadowLog.getLogsForTag("ErrorApiModule").map { it.msg })
        // the device details that the home reports are kept by the backend
        waitFor("the device details at the backend") { deviceAtBackend("9812345670").contains(android.os.Build.MODEL) }
    }

    @Test
    fun aWrongOtpIsRefused() {
        val login = askOtp("9812345671")
        val issued = lastOtp("9812345671")
        typeOtp(login, if (issued == "000000") "111111" else "000000")

        waitFor("the refusal") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertFalse(UserSessionManager.getInstance(app).isLoggedIn)
    }
}
