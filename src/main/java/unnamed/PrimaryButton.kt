package unnamed

import android.content.Context
import android.util.TypedValue
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton

/**
 * The full-width button the form screens build in code and add to their form layout (Next,
 * Proceed, Submit ...). The screen sets its colours and background; applyStyle gives it the
 * form's width and spacing.
 */
class PrimaryButton(context: Context?, text: String) : AppCompatButton(context!!) {

    init {
        this.text = text
    }

    /** Full width of the form, with the form's side and top spacing and a touch-sized height. */
    fun applyStyle() {
        val margin = dp(16f)
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply { setMargins(margin, margin, margin, margin) }
        minHeight = dp(48f)
    }

    /** Only the form's full width and spacing, for a button whose look the screen has set itself. */
    fun applyLayout() {
        val margin = dp(16f)
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply { setMargins(margin, margin, margin, margin) }
    }

    /** applyStyle with half the spacing above and below, for the short result screens. */
    fun applyCompactStyle() {
        applyStyle()
        (layoutParams as LinearLayout.LayoutParams).setMargins(dp(16f), dp(8f), dp(16f), dp(8f))
    }

    private fun dp(value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()
}
