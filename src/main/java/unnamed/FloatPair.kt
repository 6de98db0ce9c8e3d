/*
 * Packs the raw bits of two floats into one FloatPair, with the first float in the high 32 bits.
 */
package unnamed

fun packFloats(val1: Float, val2: Float = val1): FloatPair {
    val v1 = val1.toBits().toLong()
    val v2 = val2.toBits().toLong()
    return FloatPair((v1 shl 32) or (v2 and 0xFFFFFFFF))
}
