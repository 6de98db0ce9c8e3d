package com.fenlanix.android.plRevamp.ui

import android.content.Intent
import com.fenlanix.android.activity.HelpDeskActivity
import com.fenlanix.android.creditReport.AlertDialogHelper

/**
 * Dialog result callback: cancel opens the help desk, OK makes the email field focusable again.
 */
internal class PLShortFormDialogListener(
    private val fragment: PLShortFormFragment
) : AlertDialogHelper.DialogResultCallback {
    
    override fun dialogResultCancel() {
        val i = Intent(fragment.activity, HelpDeskActivity::class.java)
        fragment.startActivity(i)
    }
    
    override fun dialogResultOk() {
        fragment.etEmailWidget.setFocusable(true)
    }
}
