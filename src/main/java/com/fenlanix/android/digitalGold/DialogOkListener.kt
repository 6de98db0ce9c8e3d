package com.fenlanix.android.digitalGold

import unnamed.OkDialog

class DialogOkListener(private val activity: DigitalGoldActivity, private val authenticated : Boolean) : OkDialog.ResultListener {
    /**
     * Confirming passes the authenticated flag given at construction to authenticateUser.
     */
    override fun dialogResultOk() {
        activity.authenticateUser(authenticated)
    }

}
