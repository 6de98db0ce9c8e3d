/*
 * Handles the two buttons of the email-registered alert: OK puts focus back on the fragment's
 * email widget, and cancel opens the help desk screen from the fragment's activity.
 */
package com.fenlanix.android.ccStepper.ui

import android.content.Intent
import com.fenlanix.android.activity.HelpDeskActivity
import com.fenlanix.android.creditReport.AlertDialogHelper

class EmailRegisteredDialogCallback(
    private val fragment: CCShortFormFragment
) : AlertDialogHelper.DialogResultCallback {
    override fun dialogResultOk() {
        fragment.etEmailWidget.setFocus(true)
    }

    override fun dialogResultCancel() {
        val myIntent = Intent(
            fragment.activity,
            HelpDeskActivity::class.java
        )
        fragment.startActivity(myIntent)
    }
}
