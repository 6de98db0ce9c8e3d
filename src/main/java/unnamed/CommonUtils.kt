package unnamed

import android.content.Context
import android.text.Spanned

/**
 * Number, date and size helpers of the widgets and loan cards, and (as an instance) the text and
 * analytics helpers of SpanTextFormatter under the names the gold dashboard uses.
 */
class CommonUtils : SpanTextFormatter() {

    /** The text with the two phrases in bold. */
    fun getTwoSpanText(context: Context, text: String, span1: String, span2: String, color: Int): Spanned =
        boldMatches(context, text, span1, span2, color)

    /** Adds the lead acquisition source and campaign of the install to the event map. */
    @Suppress("UNCHECKED_CAST")
    fun addUserProperties(map: HashMap<String, Any>, prefsUtil: PrefsUtil): HashMap<String, Any> =
        putLeadSourceParams(map as HashMap<String, Any?>, prefsUtil) as HashMap<String, Any>

    companion object {

        /** The number in the text, 0 when there is none. */
        @JvmStatic
        fun parseInt(text: String?): Int = AppUtils.parseIntSafe(text)

        @JvmStatic
        fun dp(dp: Int, context: Context): Int = AppUtils.dpToPx(context, dp.toFloat())

        @JvmStatic
        fun dpToPx(dp: Int, context: Context): Int = AppUtils.dpToPx(context, dp.toFloat())

        /** Indian digit grouping ("1,50,000"). */
        @JvmStatic
        fun formatAmount(amount: String?): String = AppUtils.formatIntString(amount)

        @JvmStatic
        fun formatNumber(number: Int): String = AppUtils.formatInt(number)

        @JvmStatic
        fun convertDateFormat(date: String?, fromFormat: String, toFormat: String): String =
            AppUtils.reformatDate(date, fromFormat, toFormat)

        /** The install's UTM source, or the given entry point when the install has none. */
        @JvmStatic
        fun getUtmSource(context: Context, defaultSource: String): String {
            val source = PrefsUtil.getInstance(context).utmSource
            return if (source.isNullOrEmpty()) defaultSource else source
        }
    }
}
