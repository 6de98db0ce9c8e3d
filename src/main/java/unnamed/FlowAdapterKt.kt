/*
 * Wraps the receiver publisher in a FlowAdapter, exposing it as a Flow.
 */
package unnamed

public fun <T: Any> ReactivePublisher.toFlowAdapter(): Flow<T> {
    return FlowAdapter<T>(this)
}
