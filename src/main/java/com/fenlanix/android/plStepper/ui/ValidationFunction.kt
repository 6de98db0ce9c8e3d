package com.fenlanix.android.plStepper.ui

import unnamed.ValidationData
import unnamed.ra2

/**
 * Returns whatever the data's own validator produces; no checking happens here.
 */
object ValidationFunction : ra2<ValidationData, ValidationData> {
    override fun invoke(validationData1: ValidationData): ValidationData {
        return validationData1.validator.isValid(validationData1)
    }
}
