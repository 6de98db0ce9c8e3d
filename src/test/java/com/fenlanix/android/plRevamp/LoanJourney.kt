package com.fenlanix.android.plRevamp

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import com.fenlanix.android.R
import com.fenlanix.android.ccStepper.CardJourney
import com.fenlanix.android.dev.settle
import com.fenlanix.android.dev.waitFor
import com.fenlanix.android.plRevamp.ui.PLShortFormFragment
import org.robolectric.Shadows
import org.robolectric.shadows.ShadowDialog
import unnamed.UserSessionManager

/** The shown TextView with this text, in the open dialog first, then in the window. */
fun shownText(a: Activity, text: String): TextView? {
    fun find(v: View): TextView? {
        if (v.visibility != View.VISIBLE) return null
        if (v is TextView && v.text.toString().trim().equals(text, true)) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
        return null
    }
    val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView
    return dialog?.let { find(it) } ?: find(a.window.decorView)
}

/** The texts on screen (open dialog, then window), for failure messages. */
fun screenTexts(a: Activity): String {
    fun texts(v: View): List<String> = if (v.visibility != View.VISIBLE) emptyList()
        else (if (v is TextView && v.text.isNotBlank()) listOf(v.text.toString()) else emptyList()) +
            (if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else emptyList())
    val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView
    return (dialog?.let { texts(it) }.orEmpty() + listOf("|") + texts(a.window.decorView)).joinToString(" / ")
}

/** Taps what shows this text (or the clickable view holding it), as a finger would. */
fun tapText(a: Activity, text: String) {
    var v: View? = requireNotNull(shownText(a, text)) { "nothing on screen reads \"$text\": ${screenTexts(a)}" }
    while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
    requireNotNull(v) { "\"$text\" cannot be tapped" }.performClick()
    settle()
}

/** Opens the drop-down whose title starts with [title] and taps [item] in its sheet. */
fun pick(pl: PLActivity, title: String, item: String) {
    CardJourney.views(page(pl)!!.requireView()).filterIsInstance<EditText>().first { it.hint?.toString()?.startsWith(title) == true && it.isShown }.performClick()
    settle()
    val list = CardJourney.views(ShadowDialog.getLatestDialog().window!!.decorView).filterIsInstance<androidx.recyclerview.widget.RecyclerView>().first().apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, 1920)
    }
    CardJourney.views(list).first { it is android.widget.TextView && it.text.toString() == item }.let { if (it.hasOnClickListeners()) it else it.parent as View }.performClick()
    settle()
}

/** The journey's personal information page answered (single, graduate, rented with family, over two years) and Next. */
fun passPersonalInformation(pl: PLActivity) {
    tapText(pl, pl.getString(R.string.single))
    pick(pl, "Highest educational qualification", "Graduate")
    pick(pl, "Current residence type", "Rented with family")
    pick(pl, "How long have you been staying here?", "More than 24 Months")
    tapText(pl, pl.getString(R.string.next))
}

/** The journey's office page given this office (pincode and its two lines, over a year there and two in all) and Next. */
fun giveOffice(pl: PLActivity, pincode: String, line1: String, line2: String) {
    pick(pl, "How long have you been working for", "12 - 24 Months")
    type(pl, "Office pincode", pincode)
    type(pl, "Office Address Line 1", line1)
    type(pl, "Office Address Line 2", line2)
    pick(pl, pl.getString(R.string.how_much_work_experience_total), "More than 24 Months")
    tapText(pl, pl.getString(R.string.next))
}

/** Types [text] into the journey's field whose title starts with [title]. */
fun type(pl: PLActivity, title: String, text: String) {
    CardJourney.views(page(pl)!!.requireView()).filterIsInstance<EditText>().first { it.hint?.toString()?.startsWith(title) == true && it.isShown }.setText(text)
    settle()
}

/** The "Personal loans" tile (ApplyProductsWIdget) of [home], tapped: the PL journey that it starts. */
fun applyFromTile(home: com.fenlanix.android.HomeRevamp.Activities.HomeActivityNew): PLActivity {
    val grid = { home.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.applyProductRv) }
    val tile = { (0 until (grid()?.childCount ?: 0)).map { grid()!!.getChildAt(it) }
        .firstOrNull { it.findViewById<TextView>(R.id.item_name).text == home.getString(R.string.personal_loans) } }
    waitFor("the home's Personal loans tile") { tile() != null }
    while (Shadows.shadowOf(home.application).nextStartedActivity != null) continue
    tile()!!.performClick()
    val started = com.fenlanix.android.dev.nextStarted(home.application)
    check(started.component?.className == PLActivity::class.java.name) { "the tile opened ${started.component}" }
    return org.robolectric.Robolectric.buildActivity(PLActivity::class.java, started).setup().visible().get()
}

/** The PL journey's page on screen. */
fun page(pl: PLActivity) = pl.supportFragmentManager.findFragmentById(R.id.plContainer)

/**
 * The PL short form as a user fills it (PLShortFormFragment, the journey's page for a user without a lead): name,
 * date of birth, monthly income, e-mail, consent, then Next; with a valid e-mail, "Not now" on the SMS-access prompt
 * where it shows, then the form's answer: the journey's next page (or the refusal of another user's e-mail).
 */
fun fillShortForm(pl: PLActivity, income: String, email: String = "asha${UserSessionManager.getInstance(pl).mobile}@example.com") {
    waitFor("the short form") { page(pl) is PLShortFormFragment }
    val root = page(pl)!!.requireView()
    fun type(hint: String, text: String) = CardJourney.views(root).filterIsInstance<EditText>()
        .first { it.hint?.toString()?.startsWith(hint, true) == true }.setText(text)
    type("Full Name", "Asha Rao")
    type("Date of birth", "14/08/1991")
    type("Monthly salary", income)
    root.findViewById<EditText>(R.id.etEmail).setText(email)
    CardJourney.views(root).filterIsInstance<CheckBox>().last().isChecked = true
    settle()
    tapText(pl, "Next")
    if (Regex(".+@.+\\..+").matches(email)) {
        val shown = Shadows.shadowOf(pl.application)
        val refused = { shownText(pl, pl.getString(R.string.already_registered_email)) != null } // another user's e-mail
        waitFor("the SMS-access prompt or the form's answer") { shown.latestPopupWindow?.isShowing == true || page(pl) !is PLShortFormFragment || refused() }
        if (shown.latestPopupWindow?.isShowing == true) CardJourney.views(shown.latestPopupWindow.contentView)
            .filterIsInstance<Button>().first { it.text.toString() == "Not now" }.performClick()
        waitFor("the short form's answer") { page(pl) !is PLShortFormFragment || refused() }
        settle()
    }
}
