package unnamed

/**
 * The quote-timer line of the buy screen's price banner: it shows the remaining validity while
 * visible and is hidden when a fresh quote is requested.
 */
class PriceTimerBanner {

    private var visible = false
    var text: String = ""
        private set

    fun isVisible(): Boolean = visible

    fun updateTimer(remaining: String) {
        text = remaining
        visible = true
    }

    fun hide() {
        visible = false
        text = ""
    }
}
