package unnamed

/**
 * The state of one company search sheet: the query last searched. reset() starts a new search.
 */
class SearchHelper {
    var query: String = ""

    fun reset() {
        query = ""
    }
}
