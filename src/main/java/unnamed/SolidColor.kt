/*
 * Brush painting one color whose alpha is scaled by the requested alpha; equality and hash follow
 * that color alone.
 */
package unnamed

class SolidColor(val value: TimeUnits) : Brush() {
    override fun applyTo(size: Long, p: Paint, alpha: Float) {
        // Paint alpha is reset to 1 so opacity comes only from the color set below.
        p.alpha = 1.0f
        p.color =
            if (alpha == 1.0f) {
                value
            } else {
                value.copy(alpha = value.alpha * alpha)
            }
        if (p.shader != null) p.shader = null
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SolidColor) return false
        if (value != other.value) return false
        return true
    }

    override fun hashCode(): Int = value.hashCode()

    override fun toString(): String = "SolidColor(value=${value})"
}
