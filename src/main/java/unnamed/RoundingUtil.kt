package unnamed

import kotlin.math.roundToInt

/**
 * Rounds a percentage to the nearest whole number (half up), e.g. 66.67 gives 67.
 */
object RoundingUtil {
    @JvmStatic
    fun round(value: Double): Int = value.roundToInt()
}
