package unnamed

import android.app.Activity
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.widget.TextView

/**
 * The "Terms & conditions apply" line of a screen: the linked part is underlined, and showTnc
 * opens the terms page in the in-app web dialog.
 */
class TncHelper(private val activity: Activity) {

    private var url: String = ""

    fun setupTnc(textView: TextView, text: String, linkedText: String, url: String) {
        this.url = url
        val spannable = SpannableString(text)
        val start = text.indexOf(linkedText)
        if (start >= 0) {
            val end = start + linkedText.length
            spannable.setSpan(UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        textView.text = spannable
    }

    fun showTnc() {
        if (url.isNotEmpty() && !activity.isFinishing) {
            FormatUtils().openWebDialog(activity, url)
        }
    }
}
