package com.fenlanix.android.applicationTrackerNew

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.R
import com.fenlanix.android.dev.logIn
import com.fenlanix.android.dev.settle
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate

/**
 * Application tracking (A36): a logged-in user with a personal-loan application at CASHe (its KYC
 * pending at the backend stand-in) opens More -> Track Application; the Personal Loan tab lists the
 * application with the day it was applied on and its status, and the Credit Card tab switches sections.
 */
@RunWith(RobolectricTestRunner::class)
class ApplicationTrackerJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val mobile = "9811000036"

    /** The application the user made earlier, recorded in the backend stand-in (system class loader). */
    private fun appliedAtBackend(lenderId: String, lender: String, status: String) {
        val loader = ClassLoader.getSystemClassLoader()
        val server = loader.loadClass("stubs.backend.BackendServer")
        val backend = server.getMethod("shared").invoke(null)
        val store = server.getDeclaredField("store").apply { isAccessible = true }.get(backend)
        val user = store.javaClass.getDeclaredMethod("userFor", String::class.java).apply { isAccessible = true }.invoke(store, mobile)
        val s = String::class.java
        val apply = loader.loadClass("stubs.backend.Home")
            .getDeclaredMethod("apply", server, user.javaClass, s, s, s, s, s, s).apply { isAccessible = true }
        val record = apply.invoke(null, backend, user, "PL", lenderId, lender, "PL", "Personal loan", "150000")
        record.javaClass.getMethod("addProperty", s, s).invoke(record, "status", status)
    }

    @Test
    fun listsTheUsersLoanApplicationWithItsStatus() {
        logIn(app, mobile)
        appliedAtBackend("44", "CASHe", "KYC pending")

        val a = Robolectric.buildActivity(ApplicationTrackerActivity::class.java,
            Intent(app, ApplicationTrackerActivity::class.java).putExtra("User_Landing_Source", "More"))
            .setup().visible().get()
        settle()

        assertEquals("Track Application", a.findViewById<TextView>(R.id.tvTitle).text.toString())
        val list = a.findViewById<RecyclerView>(R.id.rvTrackList)
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(1, list.adapter!!.itemCount)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 4000)
        val row = list.getChildAt(0)
        assertEquals("Applied On", row.findViewById<TextView>(R.id.tvplloanamt).text.toString())
        assertEquals(LocalDate.now().toString(), row.findViewById<TextView>(R.id.tvplloanamount).text.toString())
        assertEquals("KYC Pending", row.findViewById<TextView>(R.id.tv_cc_fee).text.toString())
        assertEquals("Continue", row.findViewById<TextView>(R.id.applynow).text.toString())

        val tabs = a.findViewById<TabLayout>(R.id.tabLayout)
        tabs.selectTab(tabs.getTabAt(1))
        settle()
        assertEquals(View.GONE, list.visibility)
        tabs.selectTab(tabs.getTabAt(0))
        assertEquals(View.VISIBLE, list.visibility)
    }
}
