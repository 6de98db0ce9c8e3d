package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.resume

/**
 * Creates a coroutine with receiver type [R] and result type [T] without starting it.
 * The returned continuation starts the coroutine when it is resumed with [Unit].
 */
fun <R, T> (suspend R.() -> T).createCoroutine(receiver: R, completion: Continuation<T>): Continuation<Unit> {
    // Nothing runs until the returned continuation is resumed; intercepted() makes that first step
    // go through the context's dispatcher.
    return SafeContinuation(createCoroutineUnintercepted(receiver, completion).intercepted(), COROUTINE_SUSPENDED)
}

/**
 * Starts a coroutine without a receiver and with result type [T].
 * This function creates and start a new, fresh instance of suspending function [this]
 * each time it is invoked.
 * The [completion] continuation is invoked when coroutine completes with result or exception.
 */
public fun <T> (suspend () -> T).startCoroutine(
    completion: Continuation<T>
) {
    // A new coroutine instance is created on every call, and the body runs up to its first
    // suspension through the interceptor.
    createCoroutineUnintercepted(completion).intercepted().resume(Unit)
}

/**
 * Starts a coroutine with receiver type [R] and result type [T].
 * This function creates and start a new, fresh instance of suspending function [this] with the given
 * [receiver] and [completion] as its continuation each time it is invoked.
 * The [completion] continuation is invoked when coroutine completes with result or exception.
 */
public fun <R, T> (suspend R.() -> T).startCoroutine(
    receiver: R,
    completion: Continuation<T>
) {
    // The receiver is bound into this instance only; another call with another receiver starts an
    // independent coroutine.
    createCoroutineUnintercepted(receiver, completion).intercepted().resume(Unit)
}
