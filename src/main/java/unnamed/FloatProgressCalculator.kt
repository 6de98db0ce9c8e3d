/*
 * Single-method interface turning elapsed nanoseconds and a ProgressSource into a Float.
 */
package unnamed

fun interface FloatProgressCalculator {
    fun calculateProgress(currentPlayTimeNanos: Long, sourceValue: ProgressSource): Float
}
