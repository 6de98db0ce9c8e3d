/*
 * Presents a Job as a ListenableFuture by delegating to a settable future: complete supplies the
 * result, and the job's completion handler cancels or fails it.
 */
package unnamed

import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.CancellationException

internal class JobFuture<R>
internal constructor(private val job: Job, private val underlying: SettableFuture<R> = SettableFuture.create()) :
    ListenableFuture<R> by underlying {

    init {
        job.invokeOnCompletion {
            when {
                // A normal job end requires that complete ran first, or require throws.
                it == null -> require(underlying.isDone)
                it is CancellationException -> underlying.cancel(true)
                else -> underlying.setException(it.cause ?: it)
            }
        }
    }

    internal fun complete(result: R) {
        underlying.set(result)
    }
}
