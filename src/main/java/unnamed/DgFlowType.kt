package unnamed

/**
 * The journey a digital gold screen was opened for, passed as an int argument (flow type or source
 * type) to the short form, which routes on to buy, sell or gift after registration.
 */
enum class DgFlowType(val value: Int) {
    HOME(0),
    BUY(1),
    SELL(2),
    GIFT(3)
}
