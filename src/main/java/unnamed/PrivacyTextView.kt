package unnamed

import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.content.res.AppCompatResources
import com.fenlanix.android.components.TvOpenSansRegular

/**
 * A small consent/privacy note added below a form: the text its host gives (a declaration, or the
 * number the user is reached on).
 */
class PrivacyTextView(parent: ViewGroup, text: String?) {
    private val textView = TvOpenSansRegular(parent.context)

    init {
        textView.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11F)
        textView.setTextColor(AppCompatResources.getColorStateList(parent.context, ColorRes.subtitleText))
        textView.text = text
        parent.addView(textView)
    }

    fun setPhone(phone: String?) {
        textView.text = phone
    }

    fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        textView.setPadding(left, top, right, bottom)
    }

    fun setVisibility(visibility: Int) {
        textView.visibility = visibility
    }
}
