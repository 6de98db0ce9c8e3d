/*
 * Immutable value pairing a width with a brush: equals compares both fields, and hashCode folds
 * them as 31 times the width hash plus the brush hash, so equal strokes always hash alike.
 */
package unnamed

class BorderStroke constructor(val width: xd1, val brush: q00) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is BorderStroke) return false

        if (width != other.width) return false
        if (brush != other.brush) return false

        return true
    }

    override fun hashCode(): Int {
        var result = width.hashCode()
        result = 31 * result + brush.hashCode()
        return result
    }

    override fun toString(): String {
        return "BorderStroke(width=$width, brush=$brush)"
    }
}
