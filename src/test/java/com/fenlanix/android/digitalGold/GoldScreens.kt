package com.fenlanix.android.digitalGold

import android.app.Application
import android.hardware.biometrics.BiometricManager
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.fenlanix.android.HomeRevamp.Activities.HomeActivityNew
import com.fenlanix.android.R
import com.fenlanix.android.dev.logIn
import com.fenlanix.android.dev.settle
import com.fenlanix.android.dev.waitFor
import com.fenlanix.android.digitalGold.fragment.IlGoldDashboardFragment
import com.fenlanix.android.digitalGold.fragment.IlGoldShortFormFragment
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBiometricPrompt

/*
 * Shared steps of the digital-gold job tests: log in, open the gold section from home's Gold tab, pass
 * its device-credential check as a user does, register, and find/tap what the screens show.
 */

/** The device has a screen lock (device credential), as the gold section's check asks for. */
fun deviceLocked(app: Application) {
    val bm = org.robolectric.shadow.api.Shadow.extract<org.robolectric.shadows.ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java))
    bm.setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG or BiometricManager.Authenticators.DEVICE_CREDENTIAL)
    bm.setCanAuthenticate(true)
}

/** Logs [mobile] in, opens home and taps its Gold tab: the gold section starts with home's intent. */
fun openGold(app: Application, mobile: String): DigitalGoldActivity {
    logIn(app, mobile)
    deviceLocked(app)
    val home = Robolectric.buildActivity(HomeActivityNew::class.java).setup().visible().get()
    settle()
    home.findViewById<View>(R.id.option4Container).performClick()
    settle()
    val intent = shadowOf(home).nextStartedActivity
    assertEquals(DigitalGoldActivity::class.java.name, intent.component!!.className)
    val gold = Robolectric.buildActivity(DigitalGoldActivity::class.java, intent).setup().visible().get()
    settle()
    return gold
}

/**
 * Opens the gold section as [openGold] does, starts investing and registers from the vault row (as in A25), then
 * waits for the dashboard it lands on to bind the new account's data (its buttons act on that data).
 */
fun openRegistered(app: Application, mobile: String): DigitalGoldActivity {
    val gold = openGold(app, mobile)
    tap(gold, "Start Investing")
    confirmScreenLock()
    openVault(gold)
    register(gold)
    waitFor("the registered user's dashboard") {
        val dashboard = current(gold) as? IlGoldDashboardFragment
        DigitalGoldActivity.dashboardData?.IsKYCVerified == 1 && dashboard?.view?.findViewById<View>(R.id.buyButton)?.isEnabled == true &&
            dashboard.requireView().findViewById<View>(R.id.placeholderLayout).visibility == View.GONE
    }
    return gold
}

/** The user confirms the screen lock in the prompt the gold section shows. */
fun confirmScreenLock() {
    ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
    settle()
}

/** Taps the dashboard's gold row once the dashboard has bound its data (the row does nothing before that). */
fun openVault(gold: DigitalGoldActivity) {
    val dashboard = current(gold)!!.requireView()
    waitFor("the dashboard's data") { dashboard.findViewById<View>(R.id.placeholderLayout).visibility == View.GONE }
    dashboard.findViewById<View>(R.id.totalAmountRow).performClick()
    settle()
}

fun current(gold: DigitalGoldActivity): Fragment? {
    val host = gold.supportFragmentManager.findFragmentById(R.id.fragContainer) as NavHostFragment
    return host.childFragmentManager.primaryNavigationFragment ?: host.childFragmentManager.fragments.lastOrNull()
}

/** Every shown view under [root] whose text is [text]. */
fun withText(root: View, text: String): List<View> {
    val out = mutableListOf<View>()
    if (root.visibility != View.VISIBLE) return out
    if (root is TextView && root.text.toString() == text) out += root
    if (root is ViewGroup) for (i in 0 until root.childCount) out += withText(root.getChildAt(i), text)
    return out
}

/** Every edit field under [v], in layout order. */
fun edits(v: View): List<EditText> =
    if (v is EditText) listOf(v) else if (v is ViewGroup) (0 until v.childCount).flatMap { edits(v.getChildAt(it)) } else emptyList()

/** Fills the registration form as a user types it (PAN, name, birth date, e-mail, pincode) and taps "Setup". */
fun register(gold: DigitalGoldActivity) {
    val form = current(gold) as IlGoldShortFormFragment
    val main = form.requireView().findViewById<ViewGroup>(R.id.mainLayout)
    fun field(i: Int): EditText = edits(main.getChildAt(i)).first()
    listOf("ABCPK1234F", "Priya Kapoor", "15081990", "priya.kapoor@example.com", "560001").forEachIndexed { i, v ->
        field(i).requestFocus()
        field(i).setText(v)
        settle()
    }
    form.requireView().findViewById<CheckBox>(R.id.cbTerms).performClick()
    tap(gold, "Setup")
    settle()
}

/** Taps the view showing [text] on the current gold screen. */
fun tap(gold: DigitalGoldActivity, text: String) {
    val view = withText(current(gold)!!.requireView(), text).firstOrNull() ?: error("no \"$text\" on ${current(gold)}")
    view.performClick()
    settle()
}

