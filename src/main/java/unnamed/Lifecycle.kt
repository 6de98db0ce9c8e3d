/*
 * Declares start, stop and release calls for components to implement.
 */
package unnamed

interface Lifecycle {
     fun start()
     fun stop()
     fun release()
}
