package com.fenlanix.android.onBoarding.fragments

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Forwards each change to the wrapped function; wrappers of the same function are equal.
class FunctionObserver<T>(private val function: Function1<T, Unit>) : Observer<T>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: T) = function.invoke(value)
    /**
     * Equality goes through the wrapped function, so a new wrapper of the same function can remove
     * the registered observer. Both sides must be Observer and FunctionAdapter.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*>) return false
        if (other !is FunctionAdapter) return false

        return getFunctionDelegate() == other.getFunctionDelegate()
    }

    /**
     * Hashes the same delegate that equals compares, keeping hashed collections consistent.
     */
    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
