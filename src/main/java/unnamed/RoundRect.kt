/*
 * Holds an immutable rectangle given by its four edges plus one radius per corner, each radius
 * packed into a Long that only PackedCornerRadius reads. Width and height are derived from the
 * edges. Equality, hashing and the text form all compare or decode corners through
 * PackedCornerRadius, never by the raw Long.
 */
package unnamed

class RoundRect(
    private val left: Float,
    private val top: Float,
    private val right: Float,
    private val bottom: Float,
    private val topLeft: Long,
    private val topRight: Long,
    private val bottomRight: Long,
    private val bottomLeft: Long
) {

    fun getBottom(): Float = bottom

    fun getBottomLeft(): Long = bottomLeft

    fun getBottomRight(): Long = bottomRight

    /**
     * Not clamped: with top 10 and bottom 4 the height is -6; getWidth behaves the same way.
     */
    fun getHeight(): Float = bottom - top

    fun getLeft(): Float = left

    fun getRight(): Float = right

    fun getTop(): Float = top

    fun getTopLeft(): Long = topLeft

    fun getTopRight(): Long = topRight

    fun getWidth(): Float = right - left

    companion object {
        /**
         * Shared instance with every edge at 0 and a zero radius on each corner, built through
         * RoundRects.create.
         */
        val ZERO = RoundRects.create(0f, 0f, 0f, 0f, PackedCornerRadius.Companion.getZero())
    }

    /**
     * Edges are compared with compareTo and each corner with PackedCornerRadius.areEqual; the
     * first mismatch returns false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RoundRect) return false

        if (left compareTo other.left != 0) return false
        if (top compareTo other.top != 0) return false
        if (right compareTo other.right != 0) return false
        if (bottom compareTo other.bottom != 0) return false
        if (!PackedCornerRadius.areEqual(topLeft, other.topLeft)) return false
        if (!PackedCornerRadius.areEqual(topRight, other.topRight)) return false
        if (!PackedCornerRadius.areEqual(bottomRight, other.bottomRight)) return false
        if (!PackedCornerRadius.areEqual(bottomLeft, other.bottomLeft)) return false

        return true
    }

    /**
     * Combines the same eight values as equals in the same order, multiplying by 31 at each step;
     * corners go through PackedCornerRadius.hash rather than the Long's own hash.
     */
    override fun hashCode(): Int {
        var result = left.hashCode()
        result = 31 * result + top.hashCode()
        result = 31 * result + right.hashCode()
        result = 31 * result + bottom.hashCode()
        result = 31 * result + PackedCornerRadius.hash(topLeft)
        result = 31 * result + PackedCornerRadius.hash(topRight)
        result = 31 * result + PackedCornerRadius.hash(bottomRight)
        result = 31 * result + PackedCornerRadius.hash(bottomLeft)
        return result
    }

    override fun toString(): String {
        val rect = FloatFormatting.toFixed(left, 1) + ", " + FloatFormatting.toFixed(top, 1) + ", " +
                FloatFormatting.toFixed(right, 1) + ", " + FloatFormatting.toFixed(bottom, 1)
        // All four corners share one radius
        if (PackedCornerRadius.areEqual(topLeft, topRight) &&
            PackedCornerRadius.areEqual(topRight, bottomRight) &&
            PackedCornerRadius.areEqual(bottomRight, bottomLeft)
        ) {
            // Equal x and y print one radius value; otherwise both axes are printed.
            if (PackedCornerRadius.getX(topLeft) == PackedCornerRadius.getY(topLeft)) {
                return "RoundRect(rect=" + rect + ", radius=" +
                        FloatFormatting.toFixed(PackedCornerRadius.getX(topLeft), 1) + ")"
            }
            return "RoundRect(rect=" + rect + ", x=" + FloatFormatting.toFixed(PackedCornerRadius.getX(topLeft), 1) +
                    ", y=" + FloatFormatting.toFixed(PackedCornerRadius.getY(topLeft), 1) + ")"
        }
        // Corners differ, so each one is printed through asString, in clockwise order from
        // top-left.
        return "RoundRect(rect=" + rect + ", topLeft=" + PackedCornerRadius.asString(topLeft) +
                ", topRight=" + PackedCornerRadius.asString(topRight) +
                ", bottomRight=" + PackedCornerRadius.asString(bottomRight) +
                ", bottomLeft=" + PackedCornerRadius.asString(bottomLeft) + ")"
    }

}
