package unnamed

import android.os.SystemClock
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The daily jackpot draw clock, kept on the server's time (the dashboard's CurrentTimeStamp,
 * "yyyy-MM-dd HH:mm:ss"; device time until one arrives). The draw is at 6:00 PM: tickets added
 * before it go into today's draw, later ones into tomorrow's, and today's result is out after it.
 */
object FeatureFlags {

    /** Hour of day (24 h) of the daily draw: results are out at 6:00 PM. */
    private const val DRAW_HOUR = 18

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
        syncedAtElapsed = SystemClock.elapsedRealtime()
    }

    /** Now on the server's clock. */
    fun getCurrentTime(): Long {
        val base = serverTimeMillis ?: return System.currentTimeMillis()
        return base + (SystemClock.elapsedRealtime() - syncedAtElapsed)
    }

    /** Midnight of a yyyy-MM-dd date, in milliseconds (now when it cannot be read). */
    fun toMillis(date: String?): Long = parse(date, DATE)?.time ?: getCurrentTime()

    fun getTodayDate(): String = format(getCurrentTime())

    fun getNextDrawDate(): String = format(getCurrentTime() + DAY_MILLIS)

    /**
     * Whether the cut-off of a draw has passed: today's draw, or with nextDraw the draw after it
     * (tomorrow's, once today's is drawn).
     */
    fun isCutoffPassed(nextDraw: Boolean): Boolean {
        val now = getCurrentTime()
        val cutoff = Calendar.getInstance().apply {
            timeInMillis = now
            set(Calendar.HOUR_OF_DAY, DRAW_HOUR)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
        val limit = if (nextDraw && now >= cutoff) cutoff + DAY_MILLIS else cutoff
        return now >= limit
    }

    /** Time of today's draw (6:00 PM on the server's clock), or of tomorrow's with [nextDay]. */
    fun getDrawTime(nextDay: Boolean): Long {
        val draw = Calendar.getInstance().apply {
            timeInMillis = getCurrentTime()
            set(Calendar.HOUR_OF_DAY, DRAW_HOUR)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
        return if (nextDay) draw + DAY_MILLIS else draw
    }

    /** Today's draw is closed, so tickets added now go into tomorrow's draw. */
    fun isNextDayDraw(): Boolean = isCutoffPassed(false)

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
