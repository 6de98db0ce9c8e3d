/*
 * Handles the result of the fragment's error dialog. The ok result passes the fragment's arguments
 * to the host activity as a completed alternate form page; the cancel result fetches status or
 * questions again through retryCRStatus.
 */
package com.fenlanix.android.plRevamp.ui

import android.os.Bundle
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.base.FragCallBackInterface

internal class AlertResultListener(private val mSkipCRFragment: CibilQuestionnaireFragment) :
    AlertDialogHelper.DialogResultCallback {
    override fun dialogResultOk() {
        // Falls back to an empty Bundle so onFormComplete always gets a non-null argument bundle.
        val args = mSkipCRFragment.getArguments() ?: Bundle()

        if (mSkipCRFragment.getActivity() != null) {
            (mSkipCRFragment.getActivity() as FragCallBackInterface?)!!.onFormComplete(
                mSkipCRFragment.plConstants!!.getFormPageNameAlt(), "Success", null, args
            )
        }
    }

    override fun dialogResultCancel() {
        CibilQuestionnaireFragment.retryCRStatus(mSkipCRFragment)
    }
}
