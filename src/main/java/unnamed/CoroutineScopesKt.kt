/*
 * Builds coroutine scopes around a context's Job: a plain scope that gets a new Job when its
 * context has none, and a main-thread scope under a supervisor job. It also cancels a scope
 * through its Job, runs a suspend block in a child coroutine of the caller, and reports whether a
 * scope is active.
 */
package unnamed

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

public fun CoroutineScope(context: CoroutineContext): CoroutineScope {
    // A Job already in the context is kept as given, so cancel and isActive always find one.
    val contextWithJob = if (context[Job] != null) context else context + Job()
    return ContextScope(contextWithJob)
}

public fun MainScope(): CoroutineScope = ContextScope(SupervisorJob() + Dispatchers.Main)

public fun CoroutineScope.cancel(cause: CancellationException? = null) {
    // Throws IllegalStateException when the scope has no Job.
    val job = coroutineContext[Job] ?: error("Scope cannot be cancelled because it does not have a job: $this")
    job.cancel(cause)
}

// Runs the block in a child scope of the caller, starting it undispatched.
public suspend fun <R> coroutineScopeOf(block: suspend CoroutineScope.() -> R): R =
    suspendCoroutineUninterceptedOrReturn { uCont ->
        val coroutine = ScopeCoroutine(uCont.context, uCont)
        coroutine.startUndispatchedOrReturn(coroutine, block)
    }

/**
 * A scope with no Job counts as active.
 */
public val CoroutineScope.isActive: Boolean
    get() = coroutineContext[Job]?.isActive ?: true
