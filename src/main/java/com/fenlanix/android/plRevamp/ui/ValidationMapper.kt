package com.fenlanix.android.plRevamp.ui

import unnamed.ValidationData

/**
 * Mapper function for validation results.
 */
val ValidationMapper: (ValidationData) -> ValidationData = { validationData ->
    validationData.widget!!.isValid(validationData)
}
