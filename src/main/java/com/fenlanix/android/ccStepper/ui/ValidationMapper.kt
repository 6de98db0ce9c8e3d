/*
 * Validates a ValidationData by handing it to its own widget and returning that widget's result.
 */
package com.fenlanix.android.ccStepper.ui

import unnamed.ValidationData

object ValidationMapper : (ValidationData) -> ValidationData {
    override fun invoke(validationData: ValidationData): ValidationData {
        val currentState = validationData.widget()!!
        return currentState.validateData(validationData)
    }
}
