package unnamed

/**
 * The credit card list's filter and sort choices, kept for the whole session so the list opens
 * again with them. The selections hold the labels shown in the filter sheet.
 */
object CcFilters {
    var selectedCategories: ArrayList<String> = ArrayList()
    var selectedBanks: ArrayList<String> = ArrayList()
    var selectedCardTypes: ArrayList<String> = ArrayList()
    var selectedFees: ArrayList<String> = ArrayList()
    var sortPosition: Int = 0
}
