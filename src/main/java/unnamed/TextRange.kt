/*
 * Packs a span's start and end into one Long and derives ordered bounds from them. The start may
 * exceed the end; the range is then reversed, but min, max, length and the containment tests still
 * use the ordered pair.
 */
package unnamed

// The start is packed into the upper 32 bits and the end into the lower 32 bits.
@JvmInline
value class TextRange(
    val packedValue: Long,
) {
    val start: Int
        get() {
            // For packedValue (3L shl 32) or 7, start is 3 and end is 7.
            return (packedValue shr 32).toInt()
        }
    val end: Int
        get() {
            return (packedValue and 0xFFFFFFFFL).toInt()
        }
    val min: Int
        get() {
            return if (start > end) end else start
        }
    val max: Int
        get() {
            return if (start > end) start else end
        }
    val collapsed: Boolean
        get() {
            return start == end
        }
    val reversed: Boolean
        get() {
            return start > end
        }
    val length: Int
        get() {
            return max - min
        }
    operator fun contains(other: TextRange): Boolean {
        return min <= other.min && other.max <= max
    }
    operator fun contains(offset: Int): Boolean {
        // The range is half-open: for 3..7, offset 3 is inside but 7 is not.
        return min <= offset && offset < max
    }
    infix fun intersects(other: TextRange): Boolean {
        // Touching ranges such as 3..7 and 7..9 do not intersect.
        return min < other.max && other.min < max
    }
    override fun toString(): String {
        return "TextRange($start, $end)"
    }
    companion object {
        val Zero: TextRange =
            TextRange(0)
    }
}
