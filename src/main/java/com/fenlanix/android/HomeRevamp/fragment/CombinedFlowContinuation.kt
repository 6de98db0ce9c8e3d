/*
 * Packs three boolean flags into one Triple, kept in argument order.
 */
package com.fenlanix.android.HomeRevamp.fragment

suspend fun combine(first: Boolean, second: Boolean, third: Boolean): Triple<Boolean, Boolean, Boolean> {
    return Triple(first, second, third)
}
