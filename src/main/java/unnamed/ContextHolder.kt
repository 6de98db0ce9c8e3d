/*
 * Holds one Android Context and pushes it to registered listeners: setContext notifies every
 * listener, while addListener first hands a new listener any context already held, then registers
 * it.
 */
package unnamed

import android.content.Context
import java.util.concurrent.CopyOnWriteArraySet

class ContextHolder {

    @Volatile
    private var context: Context? = null
    val listeners: MutableSet<ContextListener> = CopyOnWriteArraySet()

    fun addListener(listener: ContextListener) {
        context?.let { listener.onContextChanged(it) }
        listeners.add(listener)
    }

    /**
     * Only drops the reference; listeners are not told.
     */
    fun clearContext() {
        context = null
    }

    fun setContext(context: Context) {
        this.context = context
        listeners.forEach { it.onContextChanged(context) }
    }

    fun peekContext(): Context? = context

    fun removeListener(listener: ContextListener) {
        listeners.remove(listener)
    }

}
