/*
 * Formats and parses rupee amounts and gram weights as display strings, and converts between price
 * and weight at a given rate. All formatters share US symbols, so the separators are ',' and '.'
 * on any device locale. The prefix and suffix added here are what cleanAmount and cleanWeight
 * strip again, which parseTicketMap relies on to turn labels back into integer keys.
 */
package unnamed

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenlanix.android.digitalGold.models.JackpotConfig
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.math.floor
import org.json.JSONArray

class AmountFormatter {
    val prefix: String = "\u20B9"
    val suffix: String = "gm"

    var symbols = DecimalFormatSymbols(Locale.US)

    /**
     * With several grouping separators the last interval wins, so digits are grouped by three:
     * 1234567.899 formats as 1,234,567.89 under the DOWN mode set below.
     */
    val amountFormat = DecimalFormat("##,##,###.##", symbols)
    val wholeFormat = DecimalFormat("##,##,###", symbols)
    val preciseFormat = DecimalFormat("##,##,###.####", symbols)
    val weightFormat = DecimalFormat("########.##",symbols)
    val weightPreciseFormat = DecimalFormat("########.####",symbols)
    /**
     * Extra fraction digits are cut off rather than rounded; wholeFormat keeps the default
     * half-even mode.
     */
    init {
        amountFormat.roundingMode = RoundingMode.DOWN
        preciseFormat.roundingMode = RoundingMode.DOWN
        weightFormat.roundingMode = RoundingMode.DOWN
        weightPreciseFormat.roundingMode = RoundingMode.DOWN

    }


    /**
     * Rounds toward negative infinity at one decimal: 3.47 gives 3.4, -3.41 gives -3.5.
     */
    fun floorToTenth(amount: Double): Double {
        return floor(amount * 10) / 10
    }

    /**
     * Weight is price divided by rate: "5000" at 6000.0 gives 0.8333; unparseable input is
     * reported to Crashlytics and yields "0".
     */
    fun priceToWeight(currentRate: Double, userEnteredPrice: String,retFormat: DecimalFormat = weightPreciseFormat): String {
        try {
            return retFormat.format((userEnteredPrice.toDouble() / currentRate))
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            return "0"
        }
    }

    fun weightToPrice(currentRate: Double, userEnteredWeight: Double, retFormat: DecimalFormat = weightFormat): String {
        return retFormat.format(userEnteredWeight * currentRate)
    }

    /**
     * A fixed NoOfTickets when IsPercentage is 0, otherwise that percentage of amount, truncated:
     * 500 at 2 gives 10. A null config, a null MinRange or an amount below MinRange gives 0.
     */
    fun calculateTickets(amount: Double, it: JackpotConfig?): Int {
        if (it?.MinRange == null || it == null)
            return 0
        return if (amount < it.MinRange!!) 0
        else {

            if (it.IsPercentage!! == 0) it.NoOfTickets ?: 0
            else it.NoOfTickets?.let { p ->
                (amount * p / 100).toInt()
            } ?: 0
        }
    }

    fun formatAmount(amount: Double) = prefix + amountFormat.format(amount)

    /**
     * Caps the integer digits at i and keeps up to four fraction digits verbatim: "123456789.50"
     * with i 7 gives ₹1,234,567.50; any parse failure gives "0".
     */
    fun formatTruncatedAmount(amt: String, i: Int = 7): String {
        return try {
            val amountArray = amt.split('.')
            var amountInt = amountArray[0]
            if (amountInt.isNotEmpty() && amountInt.length > i) {
                amountInt = amountInt.substring(0, i)
            }
            if (amountArray.size < 2) {
                val fString = formatAmount(amountInt.toDouble())
                return "$fString"
            }
            var amountDec = amountArray[amountArray.lastIndex]
            if (amountDec.length > 4) {
                amountDec = amountDec.substring(0, 2)
            }
            val f = formatAmount(amountInt.toDouble())
            "$f.$amountDec"
        } catch (e: Exception) {
            "0"
        }
    }

    fun formatWhole(amount: Double) = prefix + wholeFormat.format(amount)

    /**
     * When the string form of amount is longer than integer, it is cut to that many characters
     * before formatting: 12.345678 with 5 gives 12.34gm.
     */
    fun formatWithLimit(amount: Double, integer: Int? = null): String {
        return if (integer != null && amount.toString().length > integer) {
            preciseFormat.format(amount.toString().trim().substring(0, integer).trim().toDouble()) + suffix
        } else preciseFormat.format(amount) + suffix
    }

    /**
     * Appends the fraction by hand, unrounded and capped at four digits: "1234.56789" with i 3
     * gives 123.5678gm.
     */
    fun formatWeight(weightInString: String, i: Int): String {
        val amountArray = weightInString.split('.')
        var amountInt = amountArray[0].trim()
        if (amountInt.isNotBlank() && amountInt.length > i) {
            amountInt = amountInt.substring(0, i)
        }
        var amountDec = amountArray[amountArray.lastIndex]
        if (amountDec.length > 4) {
            amountDec = amountDec.substring(0, 4)
        }
        return preciseFormat.format(amountInt.ifBlank { "0" }.toDouble()) + "." + amountDec + suffix

    }

    fun cleanAmount(amt: String) = amt.replace(",", "").replace(prefix, "").trim()
    /**
     * Also removes any stray g or m left after stripping the gm suffix.
     */
    fun cleanWeight(weight: String) = weight.replace(",", "").replace(suffix, "").replace(suffix[0].toString(), "").replace(suffix[suffix.lastIndex].toString(),"").trim()

    /**
     * True only for a parseable number with exactly one dot, so "5" is rejected and "5.0"
     * accepted.
     */
    fun isValidNumber(numInStr: String) = try {
        numInStr.trim().toDouble()
        numInStr.trim().split('.').size == 2
    } catch (e: Exception) {
        false
    }

    fun hasSuffix(value: String): Boolean {
        return value.contains(suffix, true)
    }

    /**
     * Keys come from labels stripped of currency or weight marks; non-integer entries are logged
     * and skipped, and duplicate keys overwrite.
     */
    fun parseTicketMap(jsonArr: JSONArray): HashMap<Int, String> {
        val ll = HashMap<Int, String>()
        for (i in 0 until jsonArr.length()) {
            val value = jsonArr.getString(i)
            val hasSuffix = hasSuffix(value)
            val cleanedValue =
                if (hasSuffix) cleanWeight(value) else cleanAmount(value)

            try {
                ll[cleanedValue.trim().toInt()] = if (hasSuffix) "" else ""

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return ll
    }
}
