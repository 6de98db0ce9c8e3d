/*
 * Logs an analytics event each time a drop-down option is picked. The event carries the option's
 * key and a fixed product tag, and widgetName is ignored.
 */
package com.fenlanix.android.pqJourney.ui

import android.os.Bundle
import com.fenlanix.android.uicomponent.responseModel.KeyValueModel
import unnamed.Analytics
import unnamed.DropDownWidget4

class DropDownAnalyticsListener : DropDownWidget4.OnOptionSelectedListener {

    override fun dropDownOptionSelection(item: KeyValueModel, widgetName: String) {
        val bundle = Bundle()
        bundle.putString("AddressType", item.key)
        bundle.putString("product", "PL")
        Analytics.logEvent("AdditionalformATPL_Select", bundle)
    }
}
