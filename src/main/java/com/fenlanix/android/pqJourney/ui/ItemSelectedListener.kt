/*
 * Accepts item-selection callbacks and does nothing with the selected item.
 */
package com.fenlanix.android.pqJourney.ui

import unnamed.BusinessOption
import unnamed.DropDownWidget

class ItemSelectedListener : DropDownWidget.OnItemSelectedListener {
    override fun onItemSelected(item: BusinessOption) {}
}
