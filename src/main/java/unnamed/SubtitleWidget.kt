package unnamed

import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.content.res.AppCompatResources
import com.fenlanix.android.components.TvOpenSansRegular

/**
 * A line of explanatory text under a form header, added to parent when built.
 */
class SubtitleWidget(parent: ViewGroup, text: String) {
    private val textView = TvOpenSansRegular(parent.context)

    init {
        textView.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F)
        textView.setTextColor(AppCompatResources.getColorStateList(parent.context, ColorRes.subtitleText))
        textView.text = text
        parent.addView(textView)
    }

    fun setColor(color: Int) {
        textView.setTextColor(color)
    }

    /** Margins in dp. */
    fun setMargins(left: Int, top: Int, right: Int, bottom: Int) {
        val params = textView.layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(
            AmountUtils.dpToPx(left, textView.context), AmountUtils.dpToPx(top, textView.context),
            AmountUtils.dpToPx(right, textView.context), AmountUtils.dpToPx(bottom, textView.context)
        )
        textView.layoutParams = params
    }
}
