/*
 * Abstract main dispatcher that combines MainDispatcher2 with Delay and leaves getImmediate2 to
 * subclasses.
 */
package unnamed

abstract class MainDispatcher : MainDispatcher2(), Delay {
    override fun invokeOnTimeout(timeMillis: Long, block: Runnable, config: WidgetConfig): DisposableHandle {
        // Uses Delay's implementation of invokeOnTimeout rather than MainDispatcher2's.
        return super<Delay>.invokeOnTimeout(timeMillis, block, config)
    }

    abstract fun getImmediate2(): MainDispatcher?
}
