/*
 * Wraps a one-argument function as a LiveData observer, so collections that key on observers treat
 * two wrappers of one function as a single entry.
 */
package com.fenlanix.android.digitalGold

import kotlin.jvm.internal.FunctionAdapter
import androidx.lifecycle.Observer

// Adapts a function to the observer interface; equality follows the wrapped function
class FunctionObserver(private val function: Function1<Any?, Unit>) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun equals(other: Any?): Boolean {
        // Accepts any observer that also exposes a function delegate, not only another
        // FunctionObserver.
        return other is Observer<*>
                && other is FunctionAdapter
                && getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

    override fun onChanged(t: Any?) {
        function.invoke(t)
    }
}
