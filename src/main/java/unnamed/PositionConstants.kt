/*
 * Inline Int wrapper with three values: Start 0, Middle 1, End 2. The private constructor keeps
 * other code from creating more.
 */
package unnamed

@JvmInline
value class PositionConstants private constructor(val value: Int) {
    companion object {
        val Start: PositionConstants = PositionConstants(0)
        val Middle: PositionConstants = PositionConstants(1)
        val End: PositionConstants = PositionConstants(2)
    }
}
