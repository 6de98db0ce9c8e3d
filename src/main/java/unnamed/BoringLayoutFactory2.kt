/*
 * Builds and measures android.text.BoringLayout instances, choosing between
 * NativeBoringLayoutFactory and CompatBoringLayoutFactory through
 * BuildVersion.supportsNativeLayout() on each call. Callers get Metrics from measureMetrics and
 * pass them to createBoringLayout, so measuring and building take the same path.
 * canUseNativeLayout reports whether a built layout qualifies for the native path, and it is false
 * whenever that version check fails.
 */
package unnamed

import android.text.BoringLayout
import android.text.Layout
import android.text.TextDirectionHeuristic
import android.text.TextPaint
import android.text.TextUtils

object BoringLayoutFactory2 {
    /**
     * Create a BoringLayout, using the native factory where it is supported.
     * `width` and `maxLines` must not be negative.
     */
    fun createBoringLayout(
        text: CharSequence,
        paint: TextPaint,
        width: Int,
        metrics: BoringLayout.Metrics,
        alignment: Layout.Alignment,
        includePad: Boolean,
        useFallbackLineSpacing: Boolean,
        ellipsize: TextUtils.TruncateAt?,
        maxLines: Int,
    ): BoringLayout {
        // Both require checks throw IllegalArgumentException before any layout work, so a width or
        // maxLines of -1 fails at once instead of reaching either factory.
        require(width >= 0)
        require(maxLines >= 0)
        // Both branches fix line spacing at a multiplier of 1 and an extra of 0. Only the native
        // branch receives useFallbackLineSpacing; the compat branch drops it.
        if (BuildVersion.supportsNativeLayout()) {
            return NativeBoringLayoutFactory.create(
                text,
                paint,
                width,
                alignment,
                1F, /* spacingMulit */
                0F, /* spacingAdd */
                metrics,
                includePad,
                useFallbackLineSpacing,
                ellipsize,
                maxLines
            )
        } else {
            return CompatBoringLayoutFactory.create(
                text,
                paint,
                width,
                alignment,
                1F, /* spacingMulit */
                0F, /* spacingAdd */
                metrics,
                includePad,
                ellipsize,
                maxLines
            )
        }
    }

    /**
     * Returns true if the `layout` can use native BoringLayout
     * implementation.
     *
     */
    fun canUseNativeLayout(layout: BoringLayout): Boolean {
        return if (BuildVersion.supportsNativeLayout()) {
            NativeBoringLayoutFactory.canUseNativeLayout(layout)
        } else {
            false
        }
    }

    /**
     * Returns [BoringLayout.Metrics] which can be passed to [createBoringLayout]
     *
     */
    fun measureMetrics(
        text: CharSequence,
        paint: TextPaint,
        textDir: TextDirectionHeuristic
    ): BoringLayout.Metrics {
        return if (BuildVersion.supportsNativeLayout()) {
            NativeBoringLayoutFactory.measure(text, paint, textDir)
        } else {
            CompatBoringLayoutFactory.measure(text, paint, textDir)
        }
    }
}
