package unnamed

import android.content.Context
import android.widget.TextView
import com.fenlanix.android.R
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import android.icu.text.DecimalFormat

/**
 * The bubble over a touched point of the gold price chart: the price at that point.
 */
class ChartMarkerView(context: Context, layoutResource: Int) : MarkerView(context, layoutResource) {

    private val value: TextView? = findViewById(R.id.tvMarkerValue)
    private val format = DecimalFormat("##,##,##0.00")

    override fun refreshContent(e: Entry, highlight: Highlight) {
        value?.text = "\u20B9 " + format.format(e.y.toDouble())
        super.refreshContent(e, highlight)
    }

    override fun getOffset(): MPPointF = MPPointF(-(width / 2f), -height.toFloat())
}
