package unnamed

/**
 * In-memory data of the running session: the server time of the last gold eligibility answer,
 * which the jackpot screens read. Cleared when the home screen is destroyed.
 */
class UserSession {

    var currentTimeStamp: String? = null

    /** Time of the draw that tickets added now go into: today's, or tomorrow's with [nextDay]. */
    fun getDrawTimestamp(nextDay: Boolean): Long = FeatureFlags.getDrawTime(nextDay)

    companion object {
        @JvmField
        val INSTANCE = UserSession()

        fun getInstance(): UserSession = INSTANCE

        fun clear() {
            INSTANCE.currentTimeStamp = null
        }
    }
}
