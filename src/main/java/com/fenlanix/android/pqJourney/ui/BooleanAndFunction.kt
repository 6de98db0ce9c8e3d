/*
 * Function object that returns true only when both Boolean arguments are true.
 */
package com.fenlanix.android.pqJourney.ui

object BooleanAndFunction : (Boolean, Boolean) -> Boolean {
    override  fun invoke(b1: Boolean, b2: Boolean) = b1 && b2
}
