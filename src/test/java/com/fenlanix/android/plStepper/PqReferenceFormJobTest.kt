package com.fenlanix.android.plStepper

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.dev.settle
import com.fenlanix.android.plRevamp.screenTexts
import com.fenlanix.android.plRevamp.shownText
import com.fenlanix.android.plRevamp.tapText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * PQ KYC forms (A18): with a lender picked and the loan amount chosen, the stepper's next step is the
 * reference form. The user opens "Reference details", fills in two references (name, relation picked from
 * the list, mobile) and taps Proceed; the checklist then shows references completed beside loan details.
 * The same mobile for both references is refused before anything is sent.
 */
@RunWith(RobolectricTestRunner::class)
class PqReferenceFormJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun fields(v: View, hint: String): List<EditText> =
        if (v is EditText && v.isShown && v.hint?.toString() == hint) listOf(v)
        else if (v is ViewGroup) (0 until v.childCount).flatMap { fields(v.getChildAt(it), hint) } else emptyList()

    @Test
    fun twoReferencesCompleteTheStep() {
        LenderChecklist.shortForm(app, "9855000018")
        LenderChecklist.chooseLoanAmount(LenderChecklist.openPlStepper(app))

        val a = LenderChecklist.openPlStepper(app)
        tapText(a, "Reference details")
        val root = a.window.decorView
        val names = fields(root, "Reference Name")
        val relations = fields(root, "Reference Relation")
        val mobiles = fields(root, "Reference Contact Number")
        check(names.size == 2 && relations.size == 2 && mobiles.size == 2) { "form: ${names.size} ${relations.size} ${mobiles.size} " + screenTexts(a) }
        listOf("Ravi Kumar" to "9811111111", "Meena Shah" to "9811111111").forEachIndexed { i, (name, mobile) ->
            names[i].setText(name)
            relations[i].performClick(); settle()
            tapText(a, "Father")
            mobiles[i].setText(mobile)
        }
        tapText(a, "Proceed")
        assertNotNull("same mobile refused: " + screenTexts(a), shownText(a, "Refrence mobile numbers cannot be same. Please provide different reference mobile numbers."))
        tapText(a, "Ok")

        // A name pasted with a title's dot keeps all its letters; only the dot is dropped.
        names[1].setText("Dr. Meena Shah")
        assertEquals("Dr Meena Shah", names[1].text.toString())
        mobiles[1].setText("9822222222")
        tapText(a, "Proceed")
        val checklist = screenTexts(a)
        assertEquals("loan details and references done: $checklist", 2, checklist.split(" / ").count { it == "Completed" })
    }
}
