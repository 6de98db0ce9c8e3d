package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [Flow] whose collection never returns normally.
 */
public interface ApiFlow<T> : Flow<T> {
    /**
     * Nothing means collection ends only by throwing, including cancellation.
     */
    public override suspend fun collect(collector: FlowCollector<T>): Nothing
}
