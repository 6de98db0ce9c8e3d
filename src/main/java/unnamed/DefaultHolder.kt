/*
 * Holds the result of lu3.a applied to NullFactory, whose invoke returns null.
 */
package unnamed

val lazyInstance = lu3.a(NullFactory)
