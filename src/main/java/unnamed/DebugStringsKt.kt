/*
 * Builds debug labels: za1 values use toString alone; others get toString plus a hex identity
 * hash, falling back to the class name when toString throws.
 */
package unnamed

fun simpleNameOf(instance: Any): String = instance::class.java.simpleName
fun hexIdentityHash(instance: Any) = Integer.toHexString(System.identityHashCode(instance))
public fun describeInstance(continuation: ks0<*>): String {
    if (continuation is za1) {
        return continuation.toString()
    }
    return try {
        "$continuation@${hexIdentityHash(continuation)}"
    } catch (e: Throwable) {
        continuation::class.java.name + "@" + hexIdentityHash(
            continuation
        )
    }
}
