package com.fenlanix.android.onBoarding

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.R
import com.fenlanix.android.dev.logIn
import com.fenlanix.android.dev.clearSession
import com.fenlanix.android.dev.settle
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/**
 * E-mail capture (A40): a new user picks the credit card on the onboarding screen and, on the basic
 * details form, types their name, gender and an e-mail address that another user (9811000040) has
 * already given; the backend stand-in's e-mail check finds it taken and the form refuses it with the
 * "already registered" dialog.
 */
@RunWith(RobolectricTestRunner::class)
class EmailCaptureJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** A user logged out before (an earlier test's session and onboarding answers are gone). */
    @Before
    fun loggedOutBefore() = loggedOut()

    /** The session's user store is cleared, as logging out does, so the next test starts logged out. */
    @After
    fun loggedOut() = clearSession(app)

    /** A profile field another user gave earlier, kept by the backend stand-in (system class loader). */
    private fun givenAtBackend(mobile: String, key: String, value: String) {
        val server = ClassLoader.getSystemClassLoader().loadClass("stubs.backend.BackendServer")
        val backend = server.getMethod("shared").invoke(null)
        val store = server.getDeclaredField("store").apply { isAccessible = true }.get(backend)
        val user = store.javaClass.getDeclaredMethod("userFor", String::class.java).apply { isAccessible = true }.invoke(store, mobile)
        val profile = user.javaClass.getDeclaredField("profile").apply { isAccessible = true }.get(user)
        profile.javaClass.getMethod("addProperty", String::class.java, String::class.java).invoke(profile, key, value)
    }

    private fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun refusesAnEmailAnotherUserHasRegistered() {
        givenAtBackend("9811000040", "email", "ravi.k@example.com")
        logIn(app, "9811000041")

        val activity = Robolectric.buildActivity(OnBoardingActivity::class.java).setup().visible().get()
        settle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.onboarding_nav_host) as NavHostFragment
        val products = host.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        products.measure(0, 0)
        products.layout(0, 0, 1080, 1920)
        products.findViewHolderForAdapterPosition(1)!!.itemView.performClick() // the credit card
        settle()
        assertEquals(R.id.onboardingBasicForm, host.navController.currentDestination?.id)

        val form = all(host.childFragmentManager.primaryNavigationFragment!!.requireView())
        val inputs = form.filterIsInstance<EditText>().filter { it.id == R.id.ll_itvInputTextField }
        inputs[0].setText("Meena Iyer")
        inputs[1].setText("ravi.k@example.com")
        form.filterIsInstance<TextView>().first { it.text.toString() == app.getString(R.string.female) }.performClick()
        form.filterIsInstance<Button>().first { it.text.toString() == "Proceed" }.performClick()
        settle()

        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(app.getString(R.string.already_registered_email), shadowOf(dialog).message.toString())
        assertEquals(R.id.onboardingBasicForm, host.navController.currentDestination?.id)
    }
}
