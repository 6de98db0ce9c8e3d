package unnamed

/**
 * The personal loan offer filter for the session: the chosen amount and tenure (0 = not chosen)
 * and the lenders and features to keep. The offer list and its adapter both read it.
 */
object LoanAmountStore {
    var amount: Int = 0
    var tenure: Int = 0
    var lenders: ArrayList<String> = ArrayList()
    var features: ArrayList<String> = ArrayList()
}
