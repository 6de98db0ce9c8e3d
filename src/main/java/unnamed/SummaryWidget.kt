package unnamed

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.fenlanix.android.R
import org.json.JSONException
import org.json.JSONObject

/**
 * Insight card of the credit report screens: the tips stored under "insights" -> key of the report
 * JSON (CreditReportLoader), each a title and a message, added to the given container.
 */
class SummaryWidget(parent: ViewGroup, private val key: String) {
    private val context: Context = parent.context
    val rootView: LinearLayout = LinearLayout(context)

    init {
        rootView.orientation = LinearLayout.VERTICAL
        rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_f2f7fa))
        val pad = dp(16)
        rootView.setPadding(pad, pad, pad, pad)
        val insights = readInsights()
        for (insight in insights) {
            rootView.addView(text(insight.first, 14f, true))
            rootView.addView(text(insight.second, 12f, false))
        }
        if (insights.isNotEmpty()) parent.addView(rootView)
    }

    /**
     * The insights of this key, in report order. A report without the key gives none.
     */
    fun readInsights(): List<Pair<String, String>> {
        val list = ArrayList<Pair<String, String>>()
        val report: JSONObject = CreditReportLoader.getInstance().reportJson ?: return list
        try {
            val insights = report.optJSONObject("insights") ?: return list
            val array = insights.optJSONArray(key) ?: return list
            for (i in 0 until array.length()) {
                val item = array.getJSONObject(i)
                list.add(Pair(item.optString("title"), item.optString("message")))
            }
        } catch (e: JSONException) {
            Logger3.logException(e)
        }
        return list
    }

    private fun text(value: String, size: Float, bold: Boolean): TextView {
        val tv = TextView(context)
        tv.text = value
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
        if (bold) tv.setTypeface(tv.typeface, Typeface.BOLD)
        return tv
    }

    private fun dp(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), context.resources.displayMetrics).toInt()
}
