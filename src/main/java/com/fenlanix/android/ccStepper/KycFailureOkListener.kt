/*
 * Handles the OK button of a KYC error dialog by closing VKYCActivity with a cancelled result that
 * carries status code 500 and the message Failed.
 */
package com.fenlanix.android.ccStepper

import android.app.Activity
import android.content.Intent
import com.fenlanix.android.creditReport.AlertDialogHelper

class KycFailureOkListener(private val activity: VKYCActivity) : AlertDialogHelper.OkCallback {
    override fun dialogResultOk() {
        // The extras go onto the activity's own launch intent, so the caller gets its original
        // extras back as well.
        val intent = if (activity.getIntent() == null) Intent() else activity.getIntent()
        intent.putExtra("statusCode", 500)
        intent.putExtra("message", "Failed")
        activity.setResult(Activity.RESULT_CANCELED, intent)
        activity.finish()
    }
}
