/*
 * Handle that can be cancelled with an optional cause and queried afterwards.
 */
package unnamed

interface Cancellable : Handle {

    val isCancelled: Boolean

    fun cancelWithCause(cause: Throwable?): Boolean
}
