package unnamed

/**
 * Packs [x] into the high 32 bits and [y] into the low 32 bits of a [Long] and wraps the
 * result with [xu5].
 */
internal fun packFloats(x: Float, y: Float): Long {
    // toLong sign-extends the Int bits, so y is masked to 32 bits or a negative y would overwrite
    // x in the high half.
    val xBits = x.toBits().toLong()
    val yBits = y.toBits().toLong()
    return xu5.a(xBits shl 32 or (yBits and 0xffffffffL))
}

/**
 * Returns a size with the width and height of the input size both scaled by the value of the
 * input scale.
 *
 * @param size the existing packed size to be scaled
 * @param scale a packed [xu5] with scaleX as the first 32 bits and scaleY as the second 32 bits
 *
 * @return a packed size with the scaled width and height
 */
internal fun scaleSize(size: Long, scale: Long): Long {
    // Width is scaled by the high 32 bits of scale and height by the low 32 bits.
    return u46.a(r46.i(size) * xu5.b(scale), r46.g(size) * xu5.c(scale))
}
