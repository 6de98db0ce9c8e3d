package com.fenlanix.android.ccStepper.additionalUI

import unnamed.ValidationData

/**
 * Runs the validation of the field that the given data belongs to.
 **/
class ValidationDataMapper : (ValidationData) -> ValidationData {

    companion object {
        /**
         * A single shared instance; the mapper holds no state.
         */
        val instance: ValidationDataMapper = ValidationDataMapper()
    }

    override fun invoke(validationDataPre: ValidationData): ValidationData {
        // Throws if the data has no field attached.
        return validationDataPre.widget()!!.validateData(validationDataPre)
    }
}
