package unnamed

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Dates as text in one fixed pattern (for example "ddMMMyyyy"), for stamps kept in preferences
 * and cache: today's stamp, and how many whole days have passed since a stored one.
 */
class DateFormatter(private val format: String) {

    fun currentDate(): String {
        return SimpleDateFormat(format, Locale.US).format(Calendar.getInstance().time)
    }

    fun getCurrentDateTime(): String {
        return currentDate()
    }

    /**
     * Whole days from the stored date to today; a stamp that does not parse counts as long past.
     */
    fun daysSince(date: String): Int {
        val sdf = SimpleDateFormat(format, Locale.US)
        val then = try {
            sdf.parse(date)
        } catch (e: Exception) {
            null
        } ?: return Int.MAX_VALUE
        val today = sdf.parse(sdf.format(Calendar.getInstance().time))!!
        val zone = sdf.timeZone
        return TimeUnit.MILLISECONDS.toDays((today.time + zone.getOffset(today.time)) - (then.time + zone.getOffset(then.time))).toInt()
    }
}
