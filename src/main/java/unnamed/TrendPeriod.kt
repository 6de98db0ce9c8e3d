package unnamed

/**
 * Periods of the gold price trend: the period sent with a trends request and the label of its
 * filter chip.
 */
enum class TrendPeriod(val value: String) {
    MONTH1("1M"),
    MONTH6("6M"),
    YEAR1("1Y"),
    YEAR3("3Y"),
    YEAR5("5Y")
}
