/*
 * Pairs a key with a nullable Long. The Boolean constructor stores false as 0 and true as 1.
 */
package unnamed

data class Preference(val key: String, val value: Long?) {
    constructor(key: String, value: Boolean) : this(key, (if (!value) 0 else 1).toLong())
}
