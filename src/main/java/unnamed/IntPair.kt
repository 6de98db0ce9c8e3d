/*
 * Holds two mutable Ints, both starting at zero.
 */
package unnamed

class IntPair {
    var first = 0
    var second = 0
}
