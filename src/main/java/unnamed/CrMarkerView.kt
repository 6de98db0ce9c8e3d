package unnamed

import android.content.Context
import android.widget.TextView
import com.fenlanix.android.R
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF

/**
 * The bubble over a touched point of the credit score chart: the score at that point.
 */
class CrMarkerView(context: Context, layoutResource: Int) : MarkerView(context, layoutResource) {

    private val score: TextView? = findViewById(R.id.tvCrMarkerScore)

    override fun refreshContent(e: Entry, highlight: Highlight) {
        score?.text = e.y.toInt().toString()
        super.refreshContent(e, highlight)
    }

    override fun getOffset(): MPPointF = MPPointF(-(width / 2f), -height.toFloat())
}
