package unnamed

/**
 * Positions of the home tab bar's slots.
 */
enum class TabId(val id: Int) {
    HOME(0),
    PERSONAL_LOAN(1),
    CREDIT_CARD(2),
    OPTION_4(3),
    OPTION_5(4)
}
