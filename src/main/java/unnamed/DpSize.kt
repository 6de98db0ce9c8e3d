/*
 * Holds two Dp values in one Long, so a size costs no extra object. The width and height getters
 * turn each 32-bit half back into a Float and throw IllegalStateException when the whole size
 * equals Unspecified.
 */
package unnamed

// Width is packed in the high 32 bits, height in the low 32 bits.
@JvmInline
value class DpSize(
    val packedValue: Long
) {
    val width: Dp
        get() {
            // The whole packed value is compared, so a size where only one side matches
            // Unspecified still passes.
            check(this.packedValue != Unspecified.packedValue) { "DpSize is unspecified" }
            return Dp(Float.fromBits((packedValue shr 32).toInt()))
        }

    val height: Dp
        get() {
            check(this.packedValue != Unspecified.packedValue) { "DpSize is unspecified" }
            // The mask keeps the low 32 bits, and toInt hands exactly those bits to
            // Float.fromBits.
            return Dp(Float.fromBits((packedValue and 0xffffffffL).toInt()))
        }

    companion object {
        val Zero: DpSize = DpSize(Dp(0f), Dp(0f))
        val Unspecified: DpSize = DpSize(Dp.Unspecified, Dp.Unspecified)
    }

    override fun toString(): String = if (packedValue != Unspecified.packedValue) {
        "$width x $height"
    } else {
        "DpSize.Unspecified"
    }
}
