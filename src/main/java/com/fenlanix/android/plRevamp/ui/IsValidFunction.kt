/*
 * Validates by handing the data to the widget it holds and returning the widget's result.
 */
package com.fenlanix.android.plRevamp.ui

import kotlin.Function1
import unnamed.ValidationData

object IsValidFunction : Function1<ValidationData, ValidationData> {
    override fun invoke(t: ValidationData): ValidationData {
        return t.widget.isValid(t)
    }
}
