/*
 * A Job that can also report the CancellationException behind its cancellation.
 */
package unnamed

import java.util.concurrent.CancellationException

interface CancellableJob : Job {
    fun getCancellation(): CancellationException
}
