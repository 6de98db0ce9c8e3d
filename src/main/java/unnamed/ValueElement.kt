/*
 * Pairs a name with a nullable value; equality covers both fields.
 */
package unnamed

data class ValueElement(val name: String, val value: Any?)
