package unnamed

import android.content.Context

/**
 * Size and number helpers of the form widgets (AppUtils' under the names the widgets use, with
 * the dp value first).
 */
object DimensionUtils {

    /** Pixels for dp at the context's display density. */
    @JvmStatic
    fun dpToPx(dp: Int, context: Context): Int = AppUtils.dpToPx(context, dp.toFloat())

    @JvmStatic
    fun toDP(dp: Int, context: Context): Int = dpToPx(dp, context)

    @JvmStatic
    fun toPx(dp: Int, context: Context): Int = dpToPx(dp, context)

    /** True when the device has a network with internet access. */
    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean = NetworkUtils2.isNetworkAvailable(context)

    /** The number in the text (spaces and commas ignored), 0 when there is none. */
    @JvmStatic
    fun parseInt(text: String?): Int = AppUtils.parseIntSafe(text)
}
