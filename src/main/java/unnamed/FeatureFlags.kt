package unnamed

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The daily jackpot draw clock, kept on the server's time (the dashboard's CurrentTimeStamp,
 * "yyyy-MM-dd HH:mm:ss"; device time until one arrives). Tickets added before the cut-off hour go
 * into today's draw, later ones into tomorrow's; today's result is out once the cut-off has passed.
 */
object FeatureFlags {

    /** Hour of day (24 h) at which the day's draw closes and is drawn. */
    private const val DRAW_CUTOFF_HOUR = 21

    /** Minutes before the cut-off in which new tickets already go to the next draw. */
    private const val CUTOFF_BUFFER_MINUTES = 5

    private const val DATE_TIME = "yyyy-MM-dd HH:mm:ss"
    private const val DATE = "yyyy-MM-dd"

    private var serverTimeMillis: Long? = null
    private var syncedAtElapsed: Long = 0L

    fun setCurrentTimeStamp(timeStamp: String?) {
        setServerTime(timeStamp)
    }

    fun setServerTime(timeStamp: String?) {
        val parsed = parse(timeStamp, DATE_TIME) ?: return
        serverTimeMillis = parsed.time
        syncedAtElapsed = System.currentTimeMillis()
    }

    /** Now on the server's clock. */
    fun getCurrentTime(): Long {
        val base = serverTimeMillis ?: return System.currentTimeMillis()
        return base + (System.currentTimeMillis() - syncedAtElapsed)
    }

    /** Midnight of a yyyy-MM-dd date, in milliseconds (now when it cannot be read). */
    fun toMillis(date: String?): Long = parse(date, DATE)?.time ?: getCurrentTime()

    fun getTodayDate(): String = format(getCurrentTime())

    fun getNextDrawDate(): String = format(getCurrentTime() + DAY_MILLIS)

    /**
     * Whether today's cut-off has passed; with the buffer, the last minutes before it count as
     * passed too.
     */
    fun isCutoffPassed(withBuffer: Boolean): Boolean {
        val cutoff = Calendar.getInstance().apply {
            timeInMillis = getCurrentTime()
            set(Calendar.HOUR_OF_DAY, DRAW_CUTOFF_HOUR)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
        val limit = if (withBuffer) cutoff - CUTOFF_BUFFER_MINUTES * 60_000L else cutoff
        return getCurrentTime() >= limit
    }

    /** Tickets added now go into tomorrow's draw. */
    fun isNextDayDraw(): Boolean = isCutoffPassed(true)

    /** Today's draw has been drawn, so its row belongs in the history. */
    fun isEnabled(): Boolean = isCutoffPassed(false)

    /**
     * Date of the draw whose summary to open: today's once drawn (or when asked for the current
     * draw), else yesterday's.
     */
    fun getFormattedDate(currentDraw: Boolean): String =
        if (currentDraw || isEnabled()) getTodayDate() else format(getCurrentTime() - DAY_MILLIS)

    /** Date of the last draw that has a result. */
    fun getDisplayDate(): String = getFormattedDate(false)

    private fun format(millis: Long): String = SimpleDateFormat(DATE, Locale.US).format(Date(millis))

    private fun parse(text: String?, pattern: String): Date? = try {
        if (text.isNullOrEmpty()) null else SimpleDateFormat(pattern, Locale.US).parse(text.trim())
    } catch (e: Exception) {
        null
    }

    private const val DAY_MILLIS = 24 * 60 * 60 * 1000L
}
