/*
 * Builds TextRange values from start and end offsets packed into one Long, and clamps ranges into
 * bounds.
 */
package unnamed

inline fun collapsedAt(position: Int): TextRange {
    return TextRange(position, position)
}

fun TextRange(start: Int, end: Int): TextRange {
    return TextRange(packWithCheck(start, end))
}

fun TextRange.coerceIn(minimumValue: Int, maximumValue: Int): TextRange {
    val start = this.start.coerceIn(minimumValue, maximumValue)
    val end = this.end.coerceIn(minimumValue, maximumValue)
    // The receiver is reused when nothing changes. For example, (2, 9) clamped to 0..5 gives a new
    // (2, 5), while (1, 3) is returned as is.
    return if (start == this.start && end == this.end) this else TextRange(start, end)
}

// Packs start into the upper and end into the lower 32 bits
fun packWithCheck(start: Int, end: Int): Long {
    // A negative start or end throws, but start may exceed end.
    if (start < 0) {
        throw IllegalArgumentException("start cannot be negative. [start: " + start + ", end: " + end + "]")
    } else if (end >= 0) {
        // Example: start 2 and end 5 pack to 0x0000000200000005.
        return (0xFFFFFFFFL and end.toLong()) or (start.toLong() shl 32)
    } else {
        throw IllegalArgumentException("end cannot be negative. [start: " + start + ", end: " + end + "]")
    }
}
