/*
 * Declares an interface extending iu3.b whose handleResult returns non-null Any.
 */
package unnamed

interface ResultHandler : iu3.b {
    public fun handleResult(monotonicFrameClock: e71, obj: Any?): Any
}
