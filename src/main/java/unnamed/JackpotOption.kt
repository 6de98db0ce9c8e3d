package unnamed

/**
 * Entries of the jackpot dashboard footer, handed to JackpotDashboard.handleOption.
 */
enum class JackpotOption(val value: Int) {
    HOW_TO_PLAY(0),
    GET_MORE_TICKS(1),
    FAQ(2)
}
