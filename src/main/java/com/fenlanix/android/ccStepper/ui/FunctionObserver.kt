/*
 * Wraps a one-argument Kotlin function as a LiveData Observer that passes each value to it.
 * Equality and hash come from the wrapped function, so observers around the same function object
 * compare equal.
 */
package com.fenlanix.android.ccStepper.ui

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver<T> (private val function: Function1<T, Unit>) :
    Observer<T>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        return (other is Observer<*>
                && other is FunctionAdapter
                && getFunctionDelegate() == other.getFunctionDelegate())
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

    override fun onChanged(t: T) {
        function.invoke(t)
    }

}
