/*
 * Returns a new ng6 built from the optional parent, which defaults to null.
 */
package unnamed

fun create(parent: o73? = null): cl0 = ng6(parent)
