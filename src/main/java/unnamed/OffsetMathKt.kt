package unnamed

/*
 * Offset operators
 */

/**
 * Creates an [IntOffset] from [x] and [y]; x is packed into the upper 32 bits, y into the lower 32 bits.
 */
fun IntOffset(x: Int, y: Int): IntOffset =
    IntOffset((x.toLong() shl 32) or (y.toLong() and 0xFFFFFFFFL))

/**
 * Subtracts an [IntOffset] from an [Offset], returning an [Offset]
 */
operator fun Offset.minus(other: IntOffset) =
    Offset(x - other.x, y - other.y)

/**
 * Adds an [IntOffset] to an [Offset], returning an [Offset]
 */
operator fun Offset.plus(other: IntOffset) =
    Offset(x + other.x, y + other.y)
