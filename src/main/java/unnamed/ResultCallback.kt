/*
 * Declared as a fun interface so that a Kotlin lambda can stand in for it.
 */
package unnamed

fun interface ResultCallback {
    fun accept(result: Result<*>);
}
