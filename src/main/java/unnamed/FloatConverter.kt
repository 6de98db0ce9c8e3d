/*
 * A single-method functional interface, so a lambda can map one Float to another.
 */
package unnamed

fun interface FloatConverter {
    fun convert(value: Float): Float
}
