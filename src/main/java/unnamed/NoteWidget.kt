package unnamed

import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A line of note text added at the end of a form (e.g. the PAN form's note under its fields);
 * setColor gives the text its colour.
 */
class NoteWidget(parentView: ViewGroup, note: String) {

    private val noteView = TextView(parentView.context)

    init {
        noteView.text = note
        noteView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        val margin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 16f, parentView.resources.displayMetrics
        ).toInt()
        noteView.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply { setMargins(margin, margin / 2, margin, margin / 2) }
        parentView.addView(noteView)
    }

    fun setColor(color: Int) {
        noteView.setTextColor(color)
    }
}
