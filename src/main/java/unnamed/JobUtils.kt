/*
 * Extension helpers that find the Job in a CoroutineContext through this[Job] and cancel it, wait
 * for it or check that it is still active. The context-level helpers do nothing, or report active,
 * when the context has no Job; requireJob instead throws.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job

public fun createJob(parent: Job? = null): cl0 = q73(parent)

public fun CoroutineContext.cancelJob(cause: CancellationException? = null) {
    this[Job]?.cancel(cause)
}

public fun Job.cancel(message: String, cause: Throwable? = null): Unit =
    cancel(wq1.a(message, cause))

/**
 * join suspends until the job has fully finished, including its cancellation handling, not just
 * until cancel is requested.
 */
public suspend fun Job.cancelAndJoin() {
    cancel()
    return join()
}

public fun CoroutineContext.cancelChildren(cause: CancellationException? = null) {
    // Only direct children are cancelled; the Job itself stays active.
    this[Job]?.children?.forEach { it.cancel(cause) }
}

public fun Job.disposeOnCancel(handle: DisposableHandle): DisposableHandle =
    invokeOnCompletion(jc1(handle))

public fun CoroutineContext.ensureActive() {
    this[Job]?.ensureActive()
}

@OptIn(InternalCoroutinesApi::class)
public fun Job.ensureActive() {
    // Throws the job's own cancellation exception, so its cause is kept.
    if (!isActive) throw getCancellationException()
}

public fun CoroutineContext.requireJob(): Job =
    this[Job] ?: error("Current context doesn't contain Job in it: $this")

// A context without a Job counts as active.
public fun CoroutineContext.isJobActive(): Boolean = this[Job]?.isActive ?: true
