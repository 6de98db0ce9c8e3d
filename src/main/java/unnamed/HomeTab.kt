package unnamed

import com.fenlanix.android.R

/**
 * The tabs of the home bottom bar, in bar order (id = position): title shown and compared on
 * selection, and the icons for the selected and unselected state.
 */
enum class HomeTab(
    val id: Int,
    val title: String,
    val idSelected: Int,
    val idUnselected: Int
) {
    HOME(0, "Home", R.drawable.ic_tab_home_selected, R.drawable.ic_tab_home),
    PERSONAL_LOAN(1, "Loans", R.drawable.ic_tab_loans_selected, R.drawable.ic_tab_loans),
    CREDIT_CARD(2, "Cards", R.drawable.ic_tab_cards_selected, R.drawable.ic_tab_cards),
    OPTION_4(3, "Gold", R.drawable.ic_tab_gold_selected, R.drawable.ic_tab_gold)
}
