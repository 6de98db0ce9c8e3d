/*
 * Span that sets one font-feature settings string on the paint when text is both measured and
 * drawn, so measured widths match what is rendered.
 */
package unnamed

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

internal class FontFeatureSpan(private val fontFeatureSettings: String) : MetricAffectingSpan() {
    override fun updateDrawState(textPaint: TextPaint) {
        textPaint.fontFeatureSettings = fontFeatureSettings
    }

    override fun updateMeasureState(textPaint: TextPaint) {
        textPaint.fontFeatureSettings = fontFeatureSettings
    }
}
