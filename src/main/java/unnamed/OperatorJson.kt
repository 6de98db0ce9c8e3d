/*
 * Reads an integer operator code under key, falling back to Equals when the object is null or
 * optInt finds no usable value.
 */
package unnamed

import org.json.JSONObject

fun JSONObject?.parseOperator(key: String): ComparisonOperator {
    return ComparisonOperator.fromOperatorValue(this?.optInt(key, ComparisonOperator.Equals.operatorValue) ?: ComparisonOperator.Equals.operatorValue)
}
