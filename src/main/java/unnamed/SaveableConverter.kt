/*
 * Converts an Original into a Saveable, within a fu5 receiver, and back again.
 */
package unnamed

interface SaveableConverter<Original : Any, Saveable : Any> {
    fun fu5.save(original: Original): Saveable
    fun Saveable.restore(): Original
}
