package com.fenlanix.android.ccStepper

import android.app.Application
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.R
import com.fenlanix.android.ccStepper.CardJourney.current
import com.fenlanix.android.ccStepper.CardJourney.views
import com.fenlanix.android.ccStepper.ui.CCShortFormFragment
import com.fenlanix.android.dev.settle
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Card application stepper (A12), its first step: a logged-in user taps "Apply now" on the Kotak 811
 * card's highlight page; the stepper opens the short form on the new lead with that card selected (not
 * "already applied": the lead is only being filled in), and the PAN the user types is checked with the
 * backend and marked valid.
 * Not yet covered: the rest of the journey (the Next button stays disabled, see the report).
 */
@RunWith(RobolectricTestRunner::class)
class CardApplicationJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun shortFormOpensOnTheAppliedCardAndChecksThePan() {
        val stepper = CardJourney.applyForKotak811(app, "9844000012")
        val form = current(stepper)
        assertTrue("short form, was $form", form is CCShortFormFragment)
        val root = form!!.requireView()
        assertEquals("You have selected 811 Dream Different", root.findViewById<TextView>(R.id.subtitle).text.toString())

        val pan = views(root).filterIsInstance<EditText>().first { it.hint?.toString() == "10 Digit PAN Number" }
        pan.setText("ABCPK1234F")
        settle()
        val layout = generateSequence(pan.parent) { it.parent }.filterIsInstance<TextInputLayout>().first()
        assertFalse("PAN refused: ${layout.error}", layout.isErrorEnabled && !layout.error.isNullOrEmpty())
        assertNotNull("PAN marked valid", pan.compoundDrawablesRelative[2] ?: pan.compoundDrawables[2])
    }
}
