package com.fenlanix.android.ifsc

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.R
import com.fenlanix.android.dev.logIn
import com.fenlanix.android.dev.nextStarted
import com.fenlanix.android.dev.openMore
import com.fenlanix.android.dev.settle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * IFSC code finder (A34): a logged-in user opens the finder from More (the home's top bar), titled and with its search overlay closed, and picks bank, state, district and branch through the search overlay,
 * typing into it as a user would (a branch by its whole name, "Fort"), and the screen shows the branch's IFSC and address from the backend
 * stand-in's data (stubs/backend/data/ifsc.json: HDFC0000001, HDFC Bank, Fort, Mumbai, Maharashtra).
 */
@RunWith(RobolectricTestRunner::class)
class IfscJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @get:org.junit.Rule
    val process = com.fenlanix.android.dev.FreshProcess()

    /** Taps a picker field, types into the search overlay and taps the only row it offers. */
    private fun pick(a: IfscCodeFinderActivity, field: Int, typed: String) {
        a.findViewById<View>(field).performClick()
        settle()
        assertEquals(View.VISIBLE, a.searchFrame.visibility)
        a.searchView.findViewById<EditText>(R.id.search_src_text).setText(typed)
        settle()
        val list = a.resultList
        assertEquals("rows for \"$typed\"", 1, list.adapter.count)
        val row = list.adapter.getView(0, null, list)
        list.performItemClick(row, 0, list.adapter.getItemId(0))
        settle()
    }

    @Test
    fun findsTheBranchIfscFromTheBackendData() {
        // a logged-in user (the backend gives each one a refer code, for which the finder builds a referral link)
        logIn(app, "9811000034")
        val more = openMore(app, process.homes)
        more.findViewById<View>(R.id.svIfcCode).performClick()
        val toFinder = nextStarted(app)
        assertEquals(IfscCodeFinderActivity::class.java.name, toFinder.component!!.className)
        val a = Robolectric.buildActivity(IfscCodeFinderActivity::class.java, toFinder).setup().visible().get()
        settle()
        // the finder opens under its title, its search overlay closed
        assertEquals("IFSC Code Finder", a.titleView.text.toString())
        assertEquals(View.GONE, a.searchFrame.visibility)

        pick(a, R.id.tvBankName, "HDFC")
        pick(a, R.id.tvStateName, "Maha")
        pick(a, R.id.tvDistrictName, "Mum")
        pick(a, R.id.tvBranchName, "Fort")

        assertEquals("HDFC Bank", a.findViewById<TextView>(R.id.tvBankName).text.toString())
        assertEquals("Fort", a.findViewById<TextView>(R.id.tvBranchName).text.toString())
        assertEquals("HDFC0000001", a.findViewById<TextView>(R.id.etIfscCode).text.toString())
        assertEquals("Manekji Wadia Bldg, Fort, Mumbai 400001", a.findViewById<TextView>(R.id.etAddress).text.toString())
        assertTrue(a.findViewById<View>(R.id.footerLayout).visibility == View.VISIBLE)
        // each value under its label, the copy and share controls with their words
        assertEquals(listOf("IFSC Code", "MICR Code", "Phone No.", "Address"), listOf(R.id.etIfscCode, R.id.etMicrCode, R.id.etPhoneNumber, R.id.etAddress).map { a.findViewById<TextView>(it).hint.toString() })
        assertTrue(listOf(R.id.tvIfcsCopy, R.id.tvMicrCopy, R.id.tvAddressCopy, R.id.tvCopyAll, R.id.tvShareButton).map { a.findViewById<TextView>(it) }.all { it.isShown && it.text.isNotBlank() })
        assertEquals(View.GONE, a.searchFrame.visibility)
    }
}
