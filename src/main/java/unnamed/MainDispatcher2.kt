/*
 * A main-thread dispatcher base that validates but ignores parallelism limits and names itself in
 * debug output when it is the shared main dispatcher or that dispatcher's immediate variant.
 */
package unnamed

public abstract class MainDispatcher2: BaseDispatcher() {
    /**
     * The argument is checked, but no limited view is created: the same dispatcher is returned.
     */
    override fun limitParallelism(parallelism: Int): BaseDispatcher {
        ParallelismChecks.check(parallelism)
        return this
    }
    fun getDispatcherName(): String? {
        val main = DispatcherProvider.main()
        if (this === main) {
            return "Dispatchers.Main"
        }
        // the main dispatcher may not support an immediate variant
        val immediate = try {
            main.getImmediate()
        } catch (e: UnsupportedOperationException) {
            null
        }
        if (this === immediate) {
            return "Dispatchers.Main.immediate"
        }
        return null
    }
    /**
     * When neither identity check matches, the text falls back to the simple class name, "@", and
     * a hex identity hash.
     */
    override fun toString(): String = getDispatcherName() ?: DebugStrings.simpleNameOf(this) + "@" + DebugStrings.hexIdentityHash(this)

    public abstract fun getImmediate(): MainDispatcher
}
