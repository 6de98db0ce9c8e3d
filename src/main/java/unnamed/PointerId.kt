/*
 * Wraps a Long in an inline value class named PointerId.
 */
package unnamed

@JvmInline
public value class PointerId(public val value: Long)
