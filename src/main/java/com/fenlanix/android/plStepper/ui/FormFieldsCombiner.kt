/*
 * Turns eight form inputs into one Boolean and can serve as an RxJava Function8 combiner: the
 * result is true only when all six strings are non-empty and both flags are true.
 */
package com.fenlanix.android.plStepper.ui

import android.text.TextUtils
import io.reactivex.functions.Function8

class FormFieldsCombiner : Function8<String, String, Boolean, String, String, Boolean, String, String, Boolean> {

    override fun apply(
        t1: String,
        t2: String,
        t3: Boolean,
        t4: String,
        t5: String,
        t6: Boolean,
        t7: String,
        t8: String
    ): Boolean {
        // The arguments are passed by position, so the source streams must follow the parameter
        // order of areFieldsValid.
        return areFieldsValid(
            t1,
            t2,
            t3,
            t4,
            t5,
            t6,
            t7,
            t8
        )
    }

    fun areFieldsValid(
        fName: String,
        mName: String,
        isDirectorFamilyTie: Boolean,
        email: String,
        modeIncome: String,
        isCriminalCased: Boolean,
        purpose: String,
        typeBusiness: String
    ): Boolean {
        // One empty string or one false flag gives false; whitespace counts as non-empty, so a
        // purpose of " " still passes.
        return (!TextUtils.isEmpty(fName) && !TextUtils.isEmpty(mName) &&
                isDirectorFamilyTie && !TextUtils.isEmpty(email) && !TextUtils.isEmpty(modeIncome) &&
                isCriminalCased && !TextUtils.isEmpty(purpose) && !TextUtils.isEmpty(typeBusiness))
    }
}
