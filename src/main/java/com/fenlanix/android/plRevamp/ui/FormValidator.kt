/*
 * Combines eight form values into one Boolean that says whether every required field is filled and
 * both confirmations are set.
 */
package com.fenlanix.android.plRevamp.ui

import android.text.TextUtils
import io.reactivex.functions.Function8

class FormValidator : Function8<Any, Any, Any, Any, Any, Any, Any, Any, Any> {
    override fun apply(
        p0: Any,
        p1: Any,
        p2: Any,
        p3: Any,
        p4: Any,
        p5: Any,
        p6: Any,
        p7: Any
    ): Any {
        // Each argument is cast by position (strings at 0, 1, 3, 4, 6 and 7; Booleans at 2 and 5),
        // so a wrong type or order throws ClassCastException.
        return isFormValid(
            p0 as String,
            p1 as String,
            p2 as Boolean,
            p3 as String,
            p4 as String,
            p5 as Boolean,
            p6 as String,
            p7 as String
        ) as Any
    }

    fun isFormValid(
        fName: String,
        mName: String,
        isNameConfirmed: Boolean,
        email: String,
        modeIncome: String,
        isModeConfirmed: Boolean,
        purpose: String,
        typeBusiness: String
    ): Boolean {
        // True only when all six strings are non-null and non-empty and both flags are true; for
        // example, every field filled but isModeConfirmed false gives false.
        return !TextUtils.isEmpty(fName) &&
                !TextUtils.isEmpty(mName) &&
                isNameConfirmed &&
                !TextUtils.isEmpty(email) &&
                !TextUtils.isEmpty(modeIncome) &&
                isModeConfirmed &&
                !TextUtils.isEmpty(purpose) &&
                !TextUtils.isEmpty(typeBusiness)
    }
}
