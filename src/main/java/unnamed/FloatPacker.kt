package unnamed

val maxValue = Float.MAX_VALUE

// Packs x into the high 32 bits and y into the low 32 bits.
fun packFloats(x: Float, y: Float): Long {
    val xBits = x.toBits().toLong()
    val yBits = y.toBits().toLong()
    // Masking yBits stops a negative y's sign extension from overwriting x.
    return PackedValue.of(xBits.shl(32) or yBits.and(0xffffffffL))
}
