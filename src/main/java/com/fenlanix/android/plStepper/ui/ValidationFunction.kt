/*
 * Hands the input to its own widget's isValid method and returns the ValidationData that method
 * produces.
 */
package com.fenlanix.android.plStepper.ui

import unnamed.ValidationData
import kotlin.Function1

object ValidationFunction : Function1<ValidationData, ValidationData> {
    override fun invoke(validationData1: ValidationData): ValidationData {
        return validationData1.widget.isValid(validationData1)
    }
}
