package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext

/**
 * Gets the [xu3] frame clock from this context.
 *
 * @throws IllegalStateException if no frame clock is available
 */
fun CoroutineContext.getMonotonicFrameClock(): xu3 =
    get(xu3) ?: error(
        "A MonotonicFrameClock is not available in this CoroutineContext. " +
            "Callers should supply an appropriate MonotonicFrameClock using withContext."
    )

/**
 * Hands [onFrame] to the frame clock of the current coroutine context; [onFrame] receives the
 * frame time in nanoseconds.
 *
 * @throws IllegalStateException if no frame clock is available
 */
suspend fun <R> withFrameNanos(onFrame: (frameTimeNanos: Long) -> R): R =
    coroutineContext
        .getMonotonicFrameClock()
        .p(onFrame)
