/*
 * OK-button callback that passes the authentication flag fixed at construction to the activity's
 * authenticateUser.
 */
package com.fenlanix.android.digitalGold

import com.fenlanix.android.creditReport.AlertDialogHelper

class DialogOkListener(private val activity: DigitalGoldActivity, private val authenticated : Boolean) : AlertDialogHelper.OkCallback {
    override fun dialogResultOk() {
        activity.authenticateUser(authenticated)
    }

}
