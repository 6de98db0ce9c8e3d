package unnamed

import android.content.Context

/**
 * Amount, phone-number and size helpers of the loan cards and form widgets (AppUtils' under the
 * names these use).
 */
object AmountUtils {

    @JvmField
    val dimenHelper = DimensionUtils

    @JvmStatic
    fun dpToPx(dp: Int, context: Context): Int = DimensionUtils.dpToPx(dp, context)

    /** Indian digit grouping ("1,50,000"); text that is not a whole number comes back as is. */
    @JvmStatic
    fun formatIntString(amount: String?): String? = AppUtils.formatIntString(amount)

    @JvmStatic
    fun parseIntSafeAlt(text: String?): Int = AppUtils.parseIntSafeAlt(text)

    @JvmStatic
    fun isValidMobileNumber(number: String): Boolean = AppUtils.isValidPhone(number)
}
