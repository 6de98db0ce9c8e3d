/*
 * Holds a constant false flag and four per-thread DecimalFormat slots, each empty until a thread
 * sets it.
 */
package unnamed

import java.text.DecimalFormat

object DecimalFormatHolder {
    @JvmStatic
    val isDebug = false

    @JvmStatic
    val formatters = Array(4) { ThreadLocal<DecimalFormat>() }
}
