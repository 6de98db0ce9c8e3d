/*
 * Implements the EmpStatusWidget selection callback by reading the selected item's key without
 * keeping or returning it.
 */
package com.fenlanix.android.NewCR.Fragments

import com.fenlanix.android.uicomponent.responseModel.KeyValueModel
import unnamed.EmpStatusWidget

class KeyValueKeyProbe : EmpStatusWidget.EmpStatusListener {
    override fun onEmpSelected(item: KeyValueModel) {
        item.key
    }
}
