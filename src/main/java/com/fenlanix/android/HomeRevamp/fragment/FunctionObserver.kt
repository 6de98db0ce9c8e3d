package com.fenlanix.android.HomeRevamp.fragment

import kotlin.jvm.internal.FunctionAdapter
import unnamed.Observer2

class FunctionObserver(private val function: (Any?) -> Unit) : Observer2<Any?>, FunctionAdapter {

    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    /**
     * Two observers are equal when they wrap the same function, so a fresh wrapper around the same
     * lambda still matches on removal.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer2<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
