package unnamed

import android.content.Context
import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Plain building blocks of the jackpot dashboard cards: a vertical card with padding, a text line
 * and a button.
 */
internal object JackpotWidgetViews {

    fun card(context: Context): LinearLayout = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        val padding = dp(context, 16)
        setPadding(padding, padding, padding, padding)
    }

    fun text(context: Context, value: String = "", bold: Boolean = false): TextView = TextView(context).apply {
        text = value
        if (bold) setTypeface(null, Typeface.BOLD)
    }

    fun button(context: Context, label: String, onClick: () -> Unit): Button = Button(context).apply {
        text = label
        setOnClickListener { onClick() }
    }

    fun addTo(parent: ViewGroup, child: LinearLayout) {
        parent.addView(child, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    private fun dp(context: Context, value: Int): Int = (value * context.resources.displayMetrics.density).toInt()
}
