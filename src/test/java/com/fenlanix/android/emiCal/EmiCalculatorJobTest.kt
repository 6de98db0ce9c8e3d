package com.fenlanix.android.emiCal

import android.app.Application
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.R
import com.fenlanix.android.database.FenlanixRoomDatabase
import com.fenlanix.android.dev.online
import com.fenlanix.android.dev.settle
import com.fenlanix.android.dev.texts
import com.fenlanix.android.dev.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.lowagie.text.pdf.PdfReader
import com.lowagie.text.pdf.parser.PdfTextExtractor
import java.io.ByteArrayOutputStream
import unnamed.EmiHistoryEntry
import kotlin.math.pow
import kotlin.math.roundToInt

/**
 * EMI calculator with history (A33): started as More starts it (a plain intent to EmiCalActivity, which
 * shows FragEmiCalcNew), the user types amount, tenure and rate and taps Calculate; the screen shows the
 * reducing-balance EMI and the result is saved to the emi_cal_history table.
 */
@RunWith(RobolectricTestRunner::class)
class EmiCalculatorJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** Types one character at a time at the cursor, as the keyboard would; the field's watchers reformat it. */
    private fun type(field: EditText, text: String) {
        field.requestFocus()
        text.forEach { c -> field.text.insert(field.selectionEnd.coerceAtLeast(0), c.toString()) }
        settle()
    }

    /** Opens the calculator as More does, types 2,50,000 over 3 years 6 months at 10.5% (or [rate]) and taps Calculate. */
    private fun calculate(rate: String = "10.5"): EmiCalActivity {
        online(app)
        val activity = Robolectric.buildActivity(EmiCalActivity::class.java, Intent(app, EmiCalActivity::class.java))
            .setup().visible().get()
        settle()
        type(activity.findViewById(R.id.etLoanAmt), "250000")
        type(activity.findViewById(R.id.etTenureYear), "3")
        type(activity.findViewById(R.id.etTenureMonth), "6")
        type(activity.findViewById(R.id.etROI), rate)
        activity.findViewById<TextView>(R.id.tvCalculate).performClick()
        settle()
        return activity
    }

    @Test
    fun calculatingShowsTheEmiAndSavesItToHistory() {
        val activity = calculate()

        val r = 10.5 / 12 / 100
        val n = 42
        val growth = (1 + r).pow(n)
        val expectedEmi = (250000 * r * growth / (growth - 1)).roundToInt()

        val shown = activity.findViewById<TextView>(R.id.tvTitleTable).text.toString()
        val labels = listOf("EMI calculator", "Loan amount", "Tenure", "Rate of interest (yearly)", "Principal amount", "Total interest", "Total amount payable")
        assertTrue(texts(activity.window.decorView).toString(), texts(activity.window.decorView).containsAll(labels))
        val shownEmi = shown.substringAfter(activity.getString(R.string.symbol_rupee)).replace(",", "").trim().toInt()
        assertEquals("screen shows: $shown", expectedEmi, shownEmi)

        val history = FenlanixRoomDatabase.getInstance(app).getAccountDetailsDAO().getAllHistory()
        var rows: List<EmiHistoryEntry>? = null
        history.observeForever { rows = it }
        waitFor("the calculation in the history") { !rows.isNullOrEmpty() }
        val saved = rows!!.first()
        assertEquals(250000f, saved.principalAmount, 0f)
        assertEquals(3f, saved.tenureYear, 0f)
        assertEquals(6f, saved.tenureMonth, 0f)
        assertEquals(10.5f, saved.interestRate, 0.001f)
        assertEquals(expectedEmi.toFloat(), saved.emiAmount, 0f)
    }

    /** A33: a rate below 1% is calculated as any other (the check read it as the whole number 0, "Please enter valid ROI"). */
    @Test
    fun aRateBelowOnePercentIsCalculated() {
        val activity = calculate("0.5")
        assertTrue(!texts(activity.window.decorView).contains("Please enter valid ROI"))

        val r = 0.5 / 12 / 100
        val growth = (1 + r).pow(42)
        val expectedEmi = (250000 * r * growth / (growth - 1)).roundToInt()
        val shown = activity.findViewById<TextView>(R.id.tvTitleTable).text.toString()
        assertEquals("screen shows: $shown", expectedEmi, shown.substringAfter(activity.getString(R.string.symbol_rupee)).replace(",", "").trim().toInt())
    }

    /** A33: from the result, the details link opens the month-by-month schedule, which exports as a PDF; Back refills the form as typed. */
    @Test
    fun detailPageExportsTheScheduleAsPdf() {
        val activity = calculate()
        val shown = activity.findViewById<TextView>(R.id.tvTitleTable).text.toString()
        val emi = shown.substringAfter(activity.getString(R.string.symbol_rupee)).replace(",", "").trim().toInt()

        activity.findViewById<android.view.View>(R.id.emiTopLayout).performClick()
        settle()
        assertTrue(texts(activity.window.decorView).containsAll(listOf("Save PDF", "Month", "Principal", "Interest", "Balance", "Apply now")))
        activity.findViewById<android.view.View>(R.id.savePdfButton).performClick()
        settle()
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.intent.action)

        val uri = Uri.parse("content://com.android.externalstorage.documents/document/primary%3AEMI.pdf")
        val out = ByteArrayOutputStream()
        shadowOf(activity.contentResolver).registerOutputStream(uri, out)
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
        settle()

        val pdf = out.toByteArray()
        assertTrue("not a PDF: ${pdf.size} bytes", String(pdf.take(4).toByteArray()) == "%PDF")
        // The narrow, heavily padded cells wrap the figures over lines, so whitespace is dropped before matching.
        val text = PdfTextExtractor(PdfReader(pdf)).getTextFromPage(1).replace(Regex("\\s+"), "")
        // Month 1 of 42: interest 250000 x 10.5 / 1200 = 2187.5; principal is the rest of the EMI.
        assertTrue("page 1: $text", text.contains("Month" + "Principal" + "Interest" + "Balance" + "1" + (emi - 2187.5f) + "2187.5"))

        activity.onBackPressed()
        settle()
        assertEquals("10.5 % ", activity.findViewById<EditText>(R.id.etROI).text.toString())
        assertEquals(shown, activity.findViewById<TextView>(R.id.tvTitleTable).text.toString())
    }

    /** A33: amounts of a lakh and more are grouped in lakhs, on the result and in the history (not 250,000). */
    @Test
    fun amountsAreGroupedInLakhs() {
        val activity = calculate()
        assertEquals("₹ 2,50,000", activity.findViewById<TextView>(R.id.tvPrinciple).text.toString())
        activity.findViewById<android.view.View>(R.id.historyButtonEmi).performClick()
        settle()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000))
        settle()
        val history = activity.supportFragmentManager.findFragmentById(R.id.container_view)!!.requireView()
        assertTrue(texts(history).toString(), texts(history).contains("₹ 2,50,000"))
    }

    /** A33: the result's history button opens the history (title, the calculation), its delete button the delete screen; each stays open past its delayed scroll. */
    @Test
    fun historyAndDeleteOpenAndStayOpen() {
        val activity = calculate()
        activity.findViewById<android.view.View>(R.id.historyButtonEmi).performClick()
        settle()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000))
        val history = activity.supportFragmentManager.findFragmentById(R.id.container_view)!!
        assertTrue(history is com.fenlanix.android.emiCal.fragment.FragEmiCalcHistory)
        assertTrue(history.requireView().findViewById<android.widget.ImageView>(R.id.deleteButton).drawable != null)
        activity.findViewById<android.view.View>(R.id.deleteButton).performClick()
        settle()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000))
        settle()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container_view) is com.fenlanix.android.emiCal.fragment.FragEmiCalHistoryDelete)
        assertTrue(!activity.isFinishing)
    }
}
