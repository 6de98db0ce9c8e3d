/*
 * A stateless function object that hands the data to its widget's isValid and returns that result.
 */
package com.fenlanix.android.pqJourney.ui

import unnamed.ValidationData

object IsValidFunction : (ValidationData) -> ValidationData {
    override fun invoke(validationData: ValidationData): ValidationData =
        validationData.widget.isValid(validationData)
}
