/*
 * Forces each covered line to a fixed pixel height by rewriting the font metrics handed to
 * chooseHeight.
 */
package unnamed

import android.graphics.Paint
import android.text.style.LineHeightSpan
import kotlin.math.ceil

class FixedLineHeightSpan(private val lineHeight: Float) : LineHeightSpan {

    // Scales the descent to the target height and gives the rest to the ascent
    override fun chooseHeight(
        text: CharSequence,
        start: Int,
        end: Int,
        spanstartv: Int,
        v: Int,
        fontMetricsInt: Paint.FontMetricsInt
    ) {
        val originHeight = fontMetricsIntHeight(fontMetricsInt)
        if (originHeight <= 0) return
        val targetHeight = ceil(lineHeight.toDouble()).toFloat().toInt()
        val ratio = targetHeight * 1.0f / originHeight
        fontMetricsInt.descent = ceil(fontMetricsInt.descent.toDouble() * ratio).toInt()
        // Example: origin height 20 and lineHeight 24 give ratio 1.2, descent 5 becomes 6 and
        // ascent -18, so the line spans 24.
        fontMetricsInt.ascent = fontMetricsInt.descent - targetHeight

    }
}
