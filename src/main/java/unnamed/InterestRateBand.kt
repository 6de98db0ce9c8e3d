/*
 * Lists UNKNOWN, at ordinal 0, then eight rate bands in ascending order.
 */
package unnamed

enum class InterestRateBand {
    UNKNOWN,
    RATE_0_25,
    RATE_0_5,
    RATE_0_75,
    RATE_1,
    RATE_1_25,
    RATE_1_5,
    RATE_1_75,
    RATE_2,
}
