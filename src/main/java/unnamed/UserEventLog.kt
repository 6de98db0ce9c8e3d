/*
 * Immutable summary of one event for a device: its names, occurrence count, and first and last
 * timestamps.
 */
package unnamed

data class UserEventLog(
    val eventName: String,
    val normalizedEventName: String,
    val firstTs: Long,
    val lastTs: Long,
    val countOfEvents: Int,
    val deviceID: String,
)
