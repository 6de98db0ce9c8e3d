package com.fenlanix.android.NewCR.Fragments

import unnamed.gb2
import unnamed.ra2
import unnamed.tb4
import unnamed.wb2

/**
 * Forwards onChanged to the wrapped function. Equality and hash come from that function, so two
 * adapters wrapping it compare equal.
 */
class ObserverFunctionAdapter(private val function: ra2<Any?, Unit>) : tb4<Any?>, wb2 {
    override fun onChanged(t: Any?) = function.invoke(t)
    override fun equals(other: Any?): Boolean = other is tb4<*> && other is wb2 && a() == other.a()
    override fun hashCode(): Int = a().hashCode()
    override fun a(): gb2<*> = function
}
