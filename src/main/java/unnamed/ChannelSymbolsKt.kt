/*
 * Defines two named Symbol markers and a millisecond-to-nanosecond conversion that saturates
 * instead of overflowing.
 */
package unnamed

val REMOVED_TASK        = Symbol("REMOVED_TASK")
val CLOSED_EMPTY        = Symbol("CLOSED_EMPTY")
const val MAX_NANOS_IN_MILLIS = Long.MAX_VALUE / 1_000_000L
 /**
  * Zero or a negative value gives 0, and a value at or above MAX_NANOS_IN_MILLIS gives
  * Long.MAX_VALUE. Anything else is multiplied by 1,000,000, so 5 gives 5,000,000.
  */
 fun Long.millisToNanos(): Long =
    when {
        this <= 0 -> 0L
        this >= MAX_NANOS_IN_MILLIS -> Long.MAX_VALUE
        else -> this * 1_000_000L
    }
