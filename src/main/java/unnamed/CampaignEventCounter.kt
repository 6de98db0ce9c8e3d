/*
 * Counts events per campaign inside time windows. recordEvent stamps each event with the clock's
 * seconds and writes it to an in-memory map and also, if one exists, to the store from
 * storeRegistry. The countIn methods each turn their window into a starting second and pass it to
 * countSince. countSince reads the store's list rather than the map, and only getLocalCount reads
 * the map.
 */
package unnamed

import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class CampaignEventCounter(private val storeRegistry: StoreRegistry, private val clock: Clock = Clock.systemClock(), private val locale: Locale = Locale.getDefault()) {

    private var eventTimestamps: MutableMap<String, MutableList<Long>>
    var totalEvents: Int
        private set

    init {
        eventTimestamps = mutableMapOf()
        totalEvents = 0
    }

    fun clear() {
        eventTimestamps.clear()
        totalEvents = 0
    }

    /**
     * Binary search for the first timestamp that is not below sinceClockSeconds, so the list must
     * be sorted ascending; everything from that point to the end is counted. For example, [10, 20,
     * 30, 40] with 25 ends with l = 2 and returns 2, and an empty list returns 0.
     */
    fun countSince(campaignId: String, sinceClockSeconds: Long): Int {
        val timestamps = getTimestamps(campaignId)
        var l = 0
        var r = timestamps.size - 1
        while (l <= r) {
            val m = l + r ushr 1
            if (timestamps[m] < sinceClockSeconds) {
                l = m + 1
            } else {
                r = m - 1
            }
        }
        return timestamps.size - l
    }

    fun getTimestamps(campaignId: String): List<Long> {
        val store = storeRegistry.getTimestampStore()
        return store?.getTimestamps(campaignId) ?: emptyList()
    }

    /**
     * The window starts at local midnight `days` days back, so days = 0 counts from today's
     * midnight; the current time comes from Date(), not from the clock.
     */
    fun countInLastDays(campaignId: String, days: Int): Int {
        val cal = Calendar.getInstance(locale)
        cal.time = Date()
        cal[Calendar.HOUR_OF_DAY] = 0
        cal[Calendar.MINUTE] = 0
        cal[Calendar.SECOND] = 0
        cal[Calendar.MILLISECOND] = 0
        cal.add(Calendar.DAY_OF_YEAR, -days)
        val sinceTime = cal.time
        val sinceSeconds = TimeUnit.MILLISECONDS.toSeconds(sinceTime.time)
        return countSince(campaignId, sinceSeconds)
    }

    fun countInLastHours(campaignId: String, hours: Int): Int {
        val sinceSeconds = clock.currentTimeSeconds() - TimeUnit.HOURS.toSeconds(hours.toLong())
        return countSince(campaignId, sinceSeconds)
    }

    fun countInLastMinutes(campaignId: String, minutes: Int): Int {
        val sinceSeconds = clock.currentTimeSeconds() - TimeUnit.MINUTES.toSeconds(minutes.toLong())
        return countSince(campaignId, sinceSeconds)
    }

    fun countInLastSeconds(campaignId: String, seconds: Int): Int {
        val sinceSeconds = clock.currentTimeSeconds() - seconds
        return countSince(campaignId, sinceSeconds)
    }

    fun getLocalCount(campaignId: String): Int {
        val timestamps = eventTimestamps[campaignId]
        return timestamps?.size ?: 0
    }

    fun countInLastWeeks(campaignId: String, weeks: Int): Int {
        val cal = Calendar.getInstance(locale)
        cal.time = Date()
        cal[Calendar.HOUR_OF_DAY] = 0
        cal[Calendar.MINUTE] = 0
        cal[Calendar.SECOND] = 0
        cal[Calendar.MILLISECOND] = 0
        val firstDayOfWeek = cal.firstDayOfWeek
        // Go back to the first day of week, e.g. Monday.
        val delta = (cal[Calendar.DAY_OF_WEEK] - firstDayOfWeek + 7) % 7
        cal.add(Calendar.DAY_OF_YEAR, -delta)
        // When weeks is 0 or 1, the window starts at the beginning of the current week.
        if (weeks > 1) {
            cal.add(Calendar.WEEK_OF_YEAR, -weeks)
        }
        val sinceTime = cal.timeInMillis
        val sinceSeconds = TimeUnit.MILLISECONDS.toSeconds(sinceTime)
        return countSince(campaignId, sinceSeconds)
    }

    fun recordEvent(campaignId: String) {
        totalEvents += 1
        val now = clock.currentTimeSeconds()
        val timestamps = eventTimestamps.getOrPut(campaignId) { mutableListOf() }
        timestamps.add(now)

        val store = storeRegistry.getTimestampStore()
        store?.addTimestamp(campaignId, now)
    }
}
