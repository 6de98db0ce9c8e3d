/*
 * Shares a PagingData flow in the given scope. Each value is turned into an rx3 built with the
 * scope, and when a newer rx3 arrives the earlier one has b() called on it. A collector then
 * unwraps each rx3 back to PagingData, and shareIn replays the latest one to late collectors.
 */
package unnamed

import androidx.paging.PagingData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn

/**
 * Same as the two-argument form with a null tracker.
 */
fun <T : Any> Flow<PagingData<T>>.cachedIn(scope: CoroutineScope) =
    cachedIn(scope, null)

fun <T : Any> Flow<PagingData<T>>.cachedIn(scope: CoroutineScope, tracker: m5?): Flow<PagingData<T>> {

    val flow: Flow<rx3<T>> =
        d { cc -> emit(rx3(scope, cc)) }.b { old, n ->
            old.b()
            n
        }

    // Collection goes through CachedPagingFlowCollector, so downstream sees PagingData and not
    // rx3.
    return object : Flow<PagingData<T>> {
        override suspend fun collect(collector: FlowCollector<PagingData<T>>) {
            flow.collect(CachedPagingFlowCollector(collector))
        }

    }.onStart { }.catch { throw it }.shareIn(scope, v26.a_4.d(), 1)

}
