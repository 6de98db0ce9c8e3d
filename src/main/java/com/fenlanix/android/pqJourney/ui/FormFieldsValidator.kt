/*
 * Checks that nine form inputs are all filled in. Seven strings must be non-empty and two flags
 * must be true, and apply lets this serve as an RxJava nine-argument combiner.
 */
package com.fenlanix.android.pqJourney.ui

import android.text.TextUtils
import io.reactivex.functions.Function9

class FormFieldsValidator : Function9<String, String, Boolean, String, String, Boolean, String, String, String, Boolean> {
    fun validate(
            fName: String, mName: String, flagOne: Boolean, email: String, modeIncome: String,
            flagTwo: Boolean, purpose: String, typeBusiness: String, typeOfAddress: String): Boolean {
        // TextUtils.isEmpty treats null and "" alike. Because && short-circuits, an empty fName
        // returns false without checking the rest.
        return !TextUtils.isEmpty(fName) && !TextUtils.isEmpty(mName) &&
                flagOne && !TextUtils.isEmpty(email) && !TextUtils.isEmpty(modeIncome) &&
                flagTwo && !TextUtils.isEmpty(purpose) && !TextUtils.isEmpty(typeBusiness) &&
                !TextUtils.isEmpty(typeOfAddress)
    }

    /**
     * Arguments keep their order, so p3 and p6 are the two flags.
     */
    override fun apply(p1: String, p2: String, p3: Boolean, p4: String, p5: String, p6: Boolean, p7: String, p8: String, p9: String): Boolean = validate(p1, p2, p3, p4, p5, p6, p7, p8, p9)
}
