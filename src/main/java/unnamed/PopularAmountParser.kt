package unnamed

import org.json.JSONArray

/**
 * Reads the quick-amount chips of the buy screen ("₹ 50", "1 gm" ...) from the landing config,
 * keyed by their position.
 */
class PopularAmountParser {

    fun parse(array: JSONArray): HashMap<Int, String> {
        val result = HashMap<Int, String>()
        for (i in 0 until array.length()) {
            val label = array.optString(i).trim()
            if (label.isNotEmpty()) {
                result[result.size] = label
            }
        }
        return result
    }
}
