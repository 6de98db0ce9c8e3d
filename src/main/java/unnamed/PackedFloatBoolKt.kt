package unnamed

/**
 * Packs [flag] into the low 32 bits and the raw bits of [value] into the high 32 bits.
 */
fun packFloatFlag(
    value: Float,
    flag: Boolean,
): Long = kc1.b((if (flag) 1L else 0L) and 0xffffffffL or (value.toRawBits().toLong() shl 32))

/**
 * Delegates to [packFloatFlag].
 */
@Suppress("NOTHING_TO_INLINE")
inline fun packFloat(
    value: Float,
    flag: Boolean,
): Long = packFloatFlag(value, flag)
