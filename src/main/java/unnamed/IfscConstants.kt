/*
 * Holds one top-level value, obtained by calling bz4.a with 1008.
 */
package unnamed

val ifscDispatcher = bz4.a(1008)
