package unnamed

/**
 * The digital gold screen on top, kept in DigitalGoldActivity.currentScreen.
 */
enum class DgScreen(val value: Int) {
    HOME(0),
    BUY(1),
    SELL(2),
    GIFT(3)
}
