/*
 * Implements Lazy with double-checked locking on the given lock, or on itself when none is given,
 * and stores the first value its initializer returns.
 */
package unnamed

import java.io.Serializable

class SafeLazy<T>(initializer: () -> T, lock: Any? = null) : Lazy<T>, Serializable{

    private var initializer: (() -> T)? = initializer

    @Volatile
    private var _value: Any? = UninitializedValue

    private val lock = lock ?: this

    /**
     * Serializing forces initialization and writes only the computed value.
     */
    private fun writeReplace(): Any = InitializedLazy(value)

    override val value: T
        get() {
            val _v1 = _value
            if (_v1 !== UninitializedValue) {
                @Suppress("UNCHECKED_CAST")
                return _v1 as T
            }

            return synchronized(lock) {
                // The value is rechecked under the lock because another thread may have stored one
                // meanwhile. If the initializer throws, nothing is stored, and a later read calls
                // it again.
                val _v2 = _value
                if (_v2 !== UninitializedValue) {
                    @Suppress("UNCHECKED_CAST") (_v2 as T)
                } else {
                    val typedValue = initializer!!()
                    _value = typedValue
                    // Dropping the initializer lets whatever it captured be collected.
                    initializer = null
                    typedValue
                }
            }
        }

    override fun isInitialized(): Boolean = _value !== UninitializedValue

    override fun toString(): String =
        if (isInitialized()) value.toString() else "Lazy value not initialized yet."
}
