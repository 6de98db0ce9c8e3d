/*
 * Implements the EmpStatusWidget selection callback with an empty body, so selecting an item has
 * no effect.
 */
package com.fenlanix.android.NewCR.Fragments

import com.fenlanix.android.uicomponent.responseModel.KeyValueModel
import unnamed.EmpStatusWidget

class NoOpKeyValueListener : EmpStatusWidget.EmpStatusListener {
    override fun onEmpSelected(item: KeyValueModel) {
        // Do nothing
    }
}
