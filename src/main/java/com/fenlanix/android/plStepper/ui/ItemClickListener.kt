/*
 * Receives BusinessOption selections from a DropDownWidget through its OnItemSelectedListener
 * callback.
 */
package com.fenlanix.android.plStepper.ui

import unnamed.BusinessOption
import unnamed.DropDownWidget

class ItemClickListener : DropDownWidget.OnItemSelectedListener {
    override fun onItemSelected(item: BusinessOption) {

    }
}
