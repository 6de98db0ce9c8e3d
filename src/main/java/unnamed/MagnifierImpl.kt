/*
 * Creates android.widget.Magnifier instances for a MagnifierStyle and wraps them in
 * PlatformMagnifier, whose show2 applies zoom and position. The default style uses the plain
 * constructor. Any other style goes through Magnifier.Builder, where NaN and Size.Unspecified
 * values are skipped so the platform defaults stay in effect.
 */
package unnamed

import android.view.View
import android.widget.Magnifier
import kotlin.math.roundToInt

object MagnifierImpl : MagnifierFactory {
    override val isSupported: Boolean = true

    override fun create(
        style: MagnifierStyle,
        view: View,
        density: Density,
        initialZoom: Float
    ): PlatformMagnifier {
        if (style == MagnifierStyle.Default) {
            return PlatformMagnifier(Magnifier(view))
        } else {
            val sizeSpecified = density.toSize(style.size)
            val cornerRadiusPx = density.toPx(style.cornerRadius)
            val elevationPx = density.toPx(style.elevation)
            val builder = with(Magnifier.Builder(view)) {
                if (sizeSpecified != Size.Unspecified) {
                    // Width and height are rounded to the nearest pixel, so 120.5 × 48.4 becomes
                    // 121 × 48.
                    setSize(sizeSpecified.width.roundToInt(), sizeSpecified.height.roundToInt())
                }
                if (!cornerRadiusPx.isNaN()) {
                    setCornerRadius(cornerRadiusPx)
                }
                if (!elevationPx.isNaN()) {
                    setElevation(elevationPx)
                }
                if (!initialZoom.isNaN()) {
                    setInitialZoom(initialZoom)
                }
                // Clipping is the one builder setting always applied, taken straight from the
                // style.
                setClippingEnabled(style.clippingEnabled)
            }

            return PlatformMagnifier(builder.build())
        }
    }

    internal class PlatformMagnifier(magnifier: Magnifier) : MagnifierCompat.Base(magnifier) {
        override fun show2(sourceCenter: Offset, magnifierSize: Offset, zoom: Float) {
            // A NaN zoom leaves the magnifier's current zoom unchanged.
            if (!zoom.isNaN()) magnifier.zoom = zoom
            // The four-argument Magnifier.show treats its second pair as the magnifier's own
            // center; the two-argument form lets the platform place it.
            if (magnifierSize.isSpecified) {
                magnifier.show(
                    sourceCenter.x,
                    sourceCenter.y,
                    magnifierSize.x,
                    magnifierSize.y
                )
            } else {
                magnifier.show(sourceCenter.x, sourceCenter.y)
            }
        }
    }
}
