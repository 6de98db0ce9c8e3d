/*
 * Implements Coordinates by passing each of its eight overridden calls, arguments unchanged, to
 * the y24 that lookaheadDelegate.C1() returns. The class keeps no state of its own, so every
 * result follows whatever C1() yields at that moment.
 */
package unnamed

class LookaheadCoordinatesDelegate(val lookaheadDelegate: ak3) : Coordinates {

    override fun A(value: Long): Long = coordinates().A(value)

    override fun a(): Long = coordinates().a()

    // Looked up on every call so the delegate's current coordinates are always used
    fun coordinates(): y24 = lookaheadDelegate.C1()

    override fun c(): Boolean = coordinates().c()

    override fun d(value: Long): Long = coordinates().d(value)

    override fun f(sourceCoordinates: yb3, value: Long): Long = coordinates().f(sourceCoordinates, value)

    override fun s0(): yb3? = coordinates().s0()

    override fun t(sourceCoordinates: yb3, flag: Boolean): lg5 = coordinates().t(sourceCoordinates, flag)

    override fun v0(value: Long): Long = coordinates().v0(value)
}
