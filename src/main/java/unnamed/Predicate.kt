/*
 * Declares one yes-or-no test over any value, null included.
 */
package unnamed

interface Predicate {
    fun test(value: Any?): Boolean
}
