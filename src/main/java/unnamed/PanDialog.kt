package unnamed

import android.app.AlertDialog
import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Shown when the PAN check does not match: status 101 asks to confirm the PAN, status 102 the
 * name and PAN held by the tax records. The user either updates the values ("Update") or keeps
 * them ("Continue"); the listener gets the values in the order they were given (PAN; or first
 * name, last name, PAN). The dialog opens as soon as it is built.
 */
class PanDialog(context: Context?, private val listener: Listener, private val status: Int, vararg values: String?) {

    interface Listener {
        fun buttonClicked(isUpdated: Boolean, panDialogStatus: Int, vararg panNumber: String)
    }

    private val inputs = ArrayList<EditText>()

    init {
        if (context != null) {
            val layout = LinearLayout(context)
            layout.orientation = LinearLayout.VERTICAL
            val pad = (16 * context.resources.displayMetrics.density).toInt()
            layout.setPadding(pad, pad, pad, 0)
            val message = TextView(context)
            message.text = if (status == 101) "Please check your PAN number" else "Please check your name and PAN number as per your PAN card"
            layout.addView(message)
            val hints = if (status == 101) listOf("PAN number") else listOf("First name", "Last name", "PAN number")
            values.forEachIndexed { i, v ->
                val input = EditText(context)
                input.setText(v ?: "")
                input.hint = hints.getOrElse(i) { "" }
                if (hints.getOrNull(i) == "PAN number") {
                    input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
                    input.filters = arrayOf(InputFilter.AllCaps(), InputFilter.LengthFilter(10))
                }
                inputs.add(input)
                layout.addView(input)
            }
            val original = values.map { it ?: "" }
            AlertDialog.Builder(context)
                .setView(layout)
                .setCancelable(false)
                .setPositiveButton("Update") { d, _ ->
                    val updated = inputs.map { it.text.toString().trim() }
                    d.dismiss()
                    listener.buttonClicked(updated != original, status, *updated.toTypedArray())
                }
                .setNegativeButton("Continue") { d, _ ->
                    d.dismiss()
                    listener.buttonClicked(false, status, *original.toTypedArray())
                }
                .show()
        }
    }
}
