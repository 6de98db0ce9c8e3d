/*
 * Routes an alert dialog's result to a form fragment: cancel finishes its activity when attached,
 * OK calls getDropDownValues.
 */
package com.fenlanix.android.ccStepper.additionalUI

import com.fenlanix.android.creditReport.AlertDialogHelper

class DropDownCallback(private val frag:SCBAdditionalFormFrag) : AlertDialogHelper.DialogResultCallback {
    override fun dialogResultCancel() {
        frag.activity?.finish()
    }

    override fun dialogResultOk() {
        frag.getDropDownValues()
    }
}
