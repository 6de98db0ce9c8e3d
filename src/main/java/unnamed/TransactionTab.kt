package unnamed

/**
 * Tabs of the gold transaction history, passed as the tab to open first.
 */
enum class TransactionTab(val value: Int) {
    ALL(0),
    BUY(1),
    SELL(2),
    GIFT(3)
}
