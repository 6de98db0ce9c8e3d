/*
 * Dialog callback that, on confirm, dismisses the redirection dialog, stops polling and resets the
 * activity state; cancel does nothing.
 */
package com.fenlanix.android.digitalGold

import com.fenlanix.android.creditReport.AlertDialogHelper

class ConfirmResetListener(private val activity : DigitalGoldActivity) : AlertDialogHelper.DialogResultCallback {
    override fun dialogResultOk() {
        activity.redirectionDialog!!.dismiss()
        DigitalGoldActivity.stopPollTimer(activity)
        activity.resetState(false)
    }

    override fun dialogResultCancel() {}
}
