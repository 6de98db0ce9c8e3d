/*
 * No-op EmpStatusWidget.EmpStatusListener; open, so a subclass can override onEmpSelected to
 * react.
 */
package com.fenlanix.android.onBoarding.fragments

import com.fenlanix.android.uicomponent.responseModel.KeyValueModel
import unnamed.EmpStatusWidget

open class KeyValueItemListener : EmpStatusWidget.EmpStatusListener {
    override fun onEmpSelected(item: KeyValueModel) {
        // The selection is ignored.
    }
}
