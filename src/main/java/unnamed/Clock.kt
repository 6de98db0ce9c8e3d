/*
 * Exposes the system wall-clock time in milliseconds through a top-level function.
 */
package unnamed

public fun currentTimeMillis(): Long = System.currentTimeMillis()
