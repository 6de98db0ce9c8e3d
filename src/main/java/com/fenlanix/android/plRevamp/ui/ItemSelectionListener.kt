/*
 * Drop-down selection listener that ignores every selected business option, so a selection
 * triggers nothing.
 */
package com.fenlanix.android.plRevamp.ui

import unnamed.BusinessOption
import unnamed.DropDownWidget

class ItemSelectionListener : DropDownWidget.OnItemSelectedListener {
    override fun onItemSelected(item: BusinessOption) {
        // No-op
    }
}
