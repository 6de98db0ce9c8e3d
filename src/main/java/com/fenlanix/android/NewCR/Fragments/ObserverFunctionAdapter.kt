/*
 * Wraps a one-argument Kotlin function as a LiveData Observer that forwards each value to it. Two
 * such adapters are equal, and hash alike, when they wrap the same function.
 */
package com.fenlanix.android.NewCR.Fragments

import kotlin.Function
import kotlin.Function1
import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class ObserverFunctionAdapter(private val function: Function1<Any?, Unit>) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(t: Any?) = function.invoke(t)
    override fun equals(other: Any?): Boolean = other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
    override fun getFunctionDelegate(): Function<*> = function
}
