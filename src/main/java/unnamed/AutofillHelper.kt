/*
 * Thin wrappers over the platform autofill API. Each method passes its arguments unchanged to the
 * matching ViewStructure or AutofillValue call and returns that result. The object holds no state.
 */
package unnamed

import android.view.ViewStructure
import android.view.autofill.AutofillId
import android.view.autofill.AutofillValue

object AutofillHelper {
    fun getAutofillId(structure: ViewStructure): AutofillId? = structure.autofillId

    fun setAutofillId(
        structure: ViewStructure,
        parent: AutofillId,
        virtualId: Int,
    ) = structure.setAutofillId(parent, virtualId)

    fun setAutofillType(
        structure: ViewStructure,
        type: Int,
    ) = structure.setAutofillType(type)

    fun setAutofillHints(
        structure: ViewStructure,
        hints: Array<String?>,
    ) = structure.setAutofillHints(hints)

    fun isText(value: AutofillValue): Boolean = value.isText

    fun isToggle(value: AutofillValue): Boolean = value.isToggle

    fun isList(value: AutofillValue): Boolean = value.isList

    fun isDate(value: AutofillValue): Boolean = value.isDate

    /**
     * AutofillValue.getTextValue throws IllegalStateException when the value is not text, so check
     * isText first.
     */
    fun getTextValue(value: AutofillValue): CharSequence = value.textValue
}
