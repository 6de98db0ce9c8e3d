package unnamed

/**
 * What a price break-down sheet is built for: a purchase for oneself or a gift.
 */
enum class BuyWidgetMode(val option: Int) {
    BUY(0),
    GIFT(1)
}
