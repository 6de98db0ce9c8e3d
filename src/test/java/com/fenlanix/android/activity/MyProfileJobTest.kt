package com.fenlanix.android.activity

import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.R
import com.fenlanix.android.dev.logIn
import com.fenlanix.android.dev.clearSession
import com.fenlanix.android.dev.nextStarted
import com.fenlanix.android.dev.openMore
import com.fenlanix.android.dev.openMoreRow
import com.fenlanix.android.dev.remoteConfig
import com.fenlanix.android.dev.waitFor
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Profile (A39): a logged-in user whose details the backend stand-in holds (given earlier in a form)
 * opens More (the home's top bar) -> My Profile, taps "Personal information" and reads their name, e-mail, PAN, gender and
 * mobile number there, as the server answered the profile call.
 */
@RunWith(RobolectricTestRunner::class)
class MyProfileJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @get:org.junit.Rule
    val process = com.fenlanix.android.dev.FreshProcess()

    /** The session's user store is cleared, as logging out does, so the next test starts logged out. */
    @After
    fun loggedOut() = clearSession(app)
    private val mobile = "9811000039"

    /** Profile fields the user gave earlier, kept by the backend stand-in (system class loader). */
    private fun givenAtBackend(fields: Map<String, String>) {
        val server = ClassLoader.getSystemClassLoader().loadClass("stubs.backend.BackendServer")
        val backend = server.getMethod("shared").invoke(null)
        val store = server.getDeclaredField("store").apply { isAccessible = true }.get(backend)
        val user = store.javaClass.getDeclaredMethod("userFor", String::class.java).apply { isAccessible = true }.invoke(store, mobile)
        val profile = user.javaClass.getDeclaredField("profile").apply { isAccessible = true }.get(user)
        val put = profile.javaClass.getMethod("addProperty", String::class.java, String::class.java)
        fields.forEach { (k, v) -> put.invoke(profile, k, v) }
    }

    @Test
    fun showsThePersonalDetailsTheServerHolds() {
        logIn(app, mobile)
        // under the names the onboarding form sends them
        givenAtBackend(mapOf("f_name" to "Asha", "l_name" to "Verma", "gl_email" to "asha.verma@example.com",
            "pan_number" to "abcpv1234k", "gl_gender" to "0", "dob_date" to "12", "dob_mon" to "03", "dob_year" to "1990"))
        remoteConfig("home_config" to """{"moreSectionList": [{"id": 1, "title": "My Profile", "custom_image": "", "redirection": ""}]}""")

        openMoreRow(openMore(app, process.homes), "My Profile")
        val toProfile = nextStarted(app)
        assertEquals(MyProfileActivity::class.java.name, toProfile.component!!.className)
        val profile = Robolectric.buildActivity(MyProfileActivity::class.java, toProfile).setup().visible().get()
        // the rows hand on the profile the server answered (ProfileFrag keeps it, and caches it, on the answer)
        waitFor("the profile's answer") { unnamed.CacheStore.get<Any>(app, "IL_CACHE_USER_PROFILE__MYPROFILE") != null }
        assertEquals("My Profile", profile.findViewById<TextView>(R.id.toolbar_title).text.toString())

        profile.findViewById<View>(R.id.lay_personal).performClick()
        val next = shadowOf(profile).nextStartedActivity
        assertEquals(PersonalInfoActivity::class.java.name, next.component!!.className)

        val info = Robolectric.buildActivity(PersonalInfoActivity::class.java, next).setup().visible().get()
        fun text(id: Int) = info.findViewById<TextView>(id).text.toString()
        assertEquals("Asha", text(R.id.tvFirstName))
        assertEquals("Verma", text(R.id.tvLastName))
        assertEquals("asha.verma@example.com", text(R.id.tvEmailId))
        assertEquals("ABCPV1234K", text(R.id.tvPanNumber))
        assertEquals(app.getString(R.string.female), text(R.id.tvGender))
        assertEquals("12-Mar-1990", text(R.id.tvDOB)) // the profile's form of the date (the forms' date widgets read it so)
        assertEquals(mobile, text(R.id.tvMobilNumber))
        assertEquals("-", text(R.id.tvEducationalQualification))
        // each value under its caption, and no field of the other pages
        val shown = com.fenlanix.android.dev.texts(info.findViewById(R.id.container))
        assertEquals(listOf("Date of birth", "PAN"), listOf("12-Mar-1990", "ABCPV1234K").map { shown[shown.indexOf(it) - 1] })
        assertEquals(null, info.findViewById<View>(R.id.tvCompanyName))
    }
}
