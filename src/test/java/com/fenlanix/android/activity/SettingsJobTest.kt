package com.fenlanix.android.activity

import android.app.Application
import android.app.Dialog
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.R
import com.fenlanix.android.dev.logIn
import com.fenlanix.android.dev.settle
import com.fenlanix.android.dev.texts
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.PrefsUtil

/**
 * Settings and app lock (A41): a logged-in user opens Settings, hides the credit score, and sets an app PIN
 * (a confirmation that differs is refused); turning the PIN off again asks for the stored PIN, and a wrong one
 * is refused.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @get:org.junit.Rule
    val process = com.fenlanix.android.dev.FreshProcess()

    private fun pinDialog(): Dialog = ShadowDialog.getLatestDialog().also { assertTrue(it.isShowing) }

    private fun type(d: Dialog, pin: String, confirm: String? = null) {
        d.findViewById<EditText>(R.id.edt_enter_password).setText(pin)
        confirm?.let { d.findViewById<EditText>(R.id.edt_confirm_password).setText(it) }
        d.findViewById<TextView>(R.id.txt_create_pin_ok).performClick()
        settle()
    }

    @Test
    fun setsAPinAndHidesTheScoreThenTurnsThePinOff() {
        logIn(app, "9822000041")
        val prefs = PrefsUtil.getInstance(app)
        val settings = Robolectric.buildActivity(SettingsActivityDHM::class.java).setup().visible().get()
        settle()
        assertEquals(settings.getString(R.string.settings_logout), settings.findViewById<TextView>(R.id.tvLogoutText).text.toString())

        settings.findViewById<SwitchCompat>(R.id.switchSettingHideCrScore).performClick()
        assertTrue(prefs.hideCr)

        settings.findViewById<android.view.View>(R.id.llSettingsSecurity).performClick()
        settle()
        settings.findViewById<SwitchCompat>(R.id.switchSettingSetPin).performClick()
        val create = pinDialog()
        // the dialog holds its title, the two labelled PIN fields (masked), Cancel and OK: none of the screen's settings
        assertEquals(listOf("Create PIN", "Cancel", "OK"), texts(create.window!!.decorView).filter { it.isNotBlank() })
        assertEquals(listOf("Enter PIN", "Confirm PIN"), listOf(R.id.pinCodeInputLayout, R.id.confPinCodeLayout).map { create.findViewById<TextInputLayout>(it).hint.toString() })
        assertTrue(listOf(R.id.edt_enter_password, R.id.edt_confirm_password).all { create.findViewById<EditText>(it).transformationMethod is android.text.method.PasswordTransformationMethod })
        type(create, "2468", "2486")
        assertEquals(settings.getString(R.string.pswd_not_match), create.findViewById<TextInputLayout>(R.id.confPinCodeLayout).error.toString())
        assertTrue(create.isShowing)
        type(create, "2468", "2468")
        assertFalse(create.isShowing)
        assertEquals("2468", prefs.pinValue)
        assertTrue(prefs.setPin)
        assertEquals(settings.getString(R.string.secure_pin_created), ShadowToast.getTextOfLatestToast())

        settings.findViewById<SwitchCompat>(R.id.switchSettingSetPin).performClick()
        val enter = pinDialog()
        type(enter, "1111")
        assertEquals(settings.getString(R.string.wrong_pswd), enter.findViewById<TextInputLayout>(R.id.pinCodeInputLayout).error.toString())
        assertTrue(prefs.setPin)
        type(enter, "2468")
        assertFalse(enter.isShowing)
        assertFalse(prefs.setPin)
    }
}
