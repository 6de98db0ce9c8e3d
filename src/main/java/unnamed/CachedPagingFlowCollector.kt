/*
 * Adapts a PagingData collector to accept rx3 values, forwarding the result of each value's a()
 * downstream in the order the values arrive.
 */
package unnamed

import androidx.paging.PagingData
import kotlinx.coroutines.flow.FlowCollector

internal class CachedPagingFlowCollector<T : Any>(
    private val collector: FlowCollector<PagingData<T>>
) : FlowCollector<rx3<T>> {
    override suspend fun emit(value: rx3<T>) {
        collector.emit(value.a())
    }

}
