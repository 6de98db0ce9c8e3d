/*
 * Contract for registering and unregistering listeners notified of multi-window mode changes.
 */
package unnamed

interface MultiWindowModeListenerHolder {
    fun addOnMultiWindowModeChangedListener(listener: ValueConsumer<ConfigChangeState>)
    fun removeOnMultiWindowModeChangedListener(listener: ValueConsumer<ConfigChangeState>)
}
