/*
 * Zero-argument function object whose invoke returns null on every call.
 */
package unnamed

object NullFactory : Function0<DefaultInstance?> {
    override fun invoke(): DefaultInstance? {
        return null
    }
}
