package com.fenlanix.android.plRevamp

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.fenlanix.android.dev.settle
import org.robolectric.shadows.ShadowDialog
import unnamed.ProfileInfoViewModel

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

/**
 * The PL short form's submission: the monthly income (and the lender, once one was picked), sent through
 * the view model that the form uses (its screen, PLShortFormFragment, is not in the first commit).
 */
fun submitShortForm(pl: PLActivity, income: String, lender: String?) {
    val form = hashMapOf("first_name" to "Asha", "last_name" to "Rao", "date_of_birth" to "14-August-1991", "monthly_income" to income)
    if (lender != null) form["nbfc_id"] = lender
    var status = 0
    ViewModelProvider(pl, pl.viewModelProviderFactory)[ProfileInfoViewModel::class.java].createLead(form)
        .observeForever { status = it.info?.status ?: 0 }
    settle()
    check(status == 100) { "short form refused: $status" }
}
