/*
 * Meets InstanceProvider by returning DispatcherProvider.getInstance() on each provide() call.
 */
package unnamed

class ProviderAdapter: InstanceProvider {
    override fun provide(): ProvidedInstance{
        return DispatcherProvider.getInstance()
    }
}
