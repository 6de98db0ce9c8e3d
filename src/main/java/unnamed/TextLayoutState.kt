/*
 * Caches a measured text size for a set of layout inputs. The size is computed at construction and
 * again in update only when any of the five inputs differs from the stored one; otherwise update
 * leaves everything, measuredSize included, unchanged.
 */
package unnamed

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection

internal class TextLayoutState(
    var layoutDirection: LayoutDirection,
    var density: Density,
    var fontFamilyResolver: FontFamily.Resolver,
    var resolvedStyle: TextStyle,
    var typeface: Any
) {
    var measuredSize: IntSize = measureText()
        private set

    private fun measureText(): IntSize {
        return measureTextSize(
            resolvedStyle,
            density,
            fontFamilyResolver
        )
    }

    fun update(
        layoutDirection: LayoutDirection,
        density: Density,
        fontFamilyResolver: FontFamily.Resolver,
        resolvedStyle: TextStyle,
        typeface: Any
    ) {
        // layoutDirection and typeface are not passed to measureTextSize, but a change in either
        // still triggers a remeasure.
        if (layoutDirection != this.layoutDirection ||
            density != this.density ||
            fontFamilyResolver != this.fontFamilyResolver ||
            resolvedStyle != this.resolvedStyle ||
            typeface != this.typeface
        ) {
            this.layoutDirection = layoutDirection
            this.density = density
            this.fontFamilyResolver = fontFamilyResolver
            this.resolvedStyle = resolvedStyle
            this.typeface = typeface
            this.measuredSize = measureText()
        }
    }
}
