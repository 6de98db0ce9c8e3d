package unnamed

import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

/**
 * "How it works" section of refer & earn: its heading, added to the given container; the steps
 * follow it in the container.
 */
class HowItWorksWidget(parent: ViewGroup, title: String) {

    val titleView: TextView = TextView(parent.context)

    init {
        val padding = (16 * parent.context.resources.displayMetrics.density).toInt()
        titleView.text = title
        titleView.setTypeface(null, Typeface.BOLD)
        titleView.setPadding(padding, padding, padding, padding / 2)
        parent.addView(titleView, 0, LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }
}
