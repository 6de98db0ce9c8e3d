/*
 * Adapts a plain Executor into a coroutine dispatcher that also implements Delay and Closeable.
 * Dispatched blocks run on the executor. If the executor rejects a block, the coroutine's job is
 * cancelled and the block is re-dispatched on Dispatchers.IO. Delays and timeouts use the
 * executor's own scheduling only when it is a ScheduledExecutorService; otherwise, or when
 * scheduling is rejected, they go to DefaultExecutor. scheduleBlock is shared by both delay paths:
 * it cancels the context on rejection and returns null. Equality and hashing use the wrapped
 * executor's identity.
 */
package unnamed

import java.io.Closeable
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.DefaultExecutor
import kotlinx.coroutines.Delay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelFutureOnCancellation

internal class ExecutorDispatcher(val executor: Executor) : CoroutineDispatcher(), Delay, Closeable  {
    init {
        ExecutorTracker.track(executor)
    }

    override fun scheduleResumeAfterDelay(
        timeMillis: Long,
        continuation: CancellableContinuation<Unit>
    ) {
        // An executor without scheduling support cannot time a resume, so the whole delay is
        // handed to DefaultExecutor.
        val executor = executor as? ScheduledExecutorService ?: return DefaultExecutor.scheduleResumeAfterDelay(timeMillis, continuation)
        val scheduledFuture = scheduleBlock(executor, ResumeRunnable(this, continuation), continuation.context, timeMillis)
        if (scheduledFuture != null) {
            // Cancelling the continuation cancels the scheduled future, so a cancelled coroutine
            // is not resumed later by the executor.
            continuation.cancelFutureOnCancellation(scheduledFuture)
            return
        }
        // A null future means the schedule was rejected and the context is already cancelled; the
        // continuation still goes to DefaultExecutor so it gets resumed or cancelled.
        DefaultExecutor.scheduleResumeAfterDelay(timeMillis, continuation)
    }

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        try {
            TaskTracker.track()
            executor.execute(block)
        } catch (e: RejectedExecutionException) {
            TaskTracker.track()
            // The job is cancelled before the block is re-dispatched, so the block runs on IO with
            // its coroutine already cancelled.
            context.cancel(CancellationException("The task was rejected", e))
            Dispatchers.IO.dispatch(context, block)
        }
    }

    fun cancelJobOnRejection(context: CoroutineContext, exception: RejectedExecutionException) {
        context.cancel(CancellationException("The task was rejected", exception))
    }

    // Returns null when the executor rejects the task; the context is cancelled in that case.
    fun scheduleBlock(
        executor: ScheduledExecutorService,
        block: Runnable,
        context: CoroutineContext,
        timeMillis: Long
    ): ScheduledFuture<*>? =
        try {
            executor.schedule(block, timeMillis, TimeUnit.MILLISECONDS)
        } catch (e: RejectedExecutionException) {
            cancelJobOnRejection(context, e)
            null
        }

    override fun close() {
        (executor as? ExecutorService)?.shutdown()
    }

    /**
     * Two dispatchers are equal only when they wrap the very same executor instance, which matches
     * hashCode's use of identityHashCode.
     */
    override fun equals(other: Any?): Boolean =
        other is ExecutorDispatcher && other.executor === executor

    override fun hashCode(): Int = System.identityHashCode(executor)

    override fun invokeOnTimeout(timeMillis: Long, block: Runnable, context: CoroutineContext): DisposableHandle {
        val scheduledFuture = (executor as? ScheduledExecutorService)?.let {
            scheduleBlock(it, block, context, timeMillis)
        }
        return if (scheduledFuture != null) {
            FutureDisposableHandle(scheduledFuture)
        } else {
            // Reached when the executor cannot schedule or rejected the task; the timeout is then
            // handled by DefaultExecutor.
            DefaultExecutor.invokeOnTimeout(timeMillis, block, context)
        }
    }

    override fun toString(): String = executor.toString()
}
