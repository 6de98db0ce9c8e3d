/*
 * Handles the reply to an IFSC lookup made for FragCVImps, either filling that fragment's IFSC and
 * branch fields or marking the code invalid. Both callbacks dismiss the shared LoadingDialog
 * first, so it closes whatever the outcome; a failed call shows its error message in the
 * fragment's dialog.
 */
package com.fenlanix.android.creditVidya.frags

import android.text.TextUtils
import com.google.gson.Gson
import com.fenlanix.android.model.BaseInfo
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.model.IMPSCHECK
import org.json.JSONObject
import unnamed.ErrorReporter
import unnamed.LoadingDialog
import unnamed.Logger3
import unnamed.ApiCallback

class ImpsCheckCallback(private val ifscCode: String, private val fragment: FragCVImps) : ApiCallback {

    override fun fail(errorInfo: BaseInfo) {
        LoadingDialog.dismiss()
        fragment.showDialog(errorInfo.message, false, false, true)
    }

    override fun success(response: JSONObject) {
        LoadingDialog.dismiss()
        try {
            // The whole JSON body is parsed as IMPSCHECK; a malformed body lands in the catch
            // below and is only logged.
            val impsResponse = Gson().fromJson(response.toString(), IMPSCHECK::class.java) as BaseResponse
            if (impsResponse.info != null) {
                // Status 100 is the success code; the parsed result is kept on the fragment as
                // impsCheck and read by the field updates below.
                if (impsResponse.info.status == 100) {
                    if (impsResponse is IMPSCHECK) {
                        fragment.impsCheck = impsResponse
                        if (fragment.impsCheck?.data != null) {
                            // a result with neither MICR nor branch means the IFSC code is not valid
                            if (!TextUtils.isEmpty(fragment.impsCheck!!.data.micr) || !TextUtils.isEmpty(fragment.impsCheck!!.data.branch)) {
                                if (!TextUtils.isEmpty(fragment.impsCheck!!.data.ifscCode)) {
                                    // The IFSC code returned by the lookup replaces the typed one,
                                    // and the cursor moves to its end.
                                    fragment.ifscEdit.setText(fragment.impsCheck!!.data.ifscCode)
                                    fragment.ifscEdit.setSelection(fragment.impsCheck!!.data.ifscCode.length)
                                    fragment.clearFieldError(fragment.ifscLayout)
                                }
                                if (!TextUtils.isEmpty(fragment.impsCheck!!.data.branch)) {
                                    fragment.branchEdit.setText(fragment.impsCheck!!.data.branch)
                                    // A branch found by the lookup is locked against editing.
                                    fragment.disableEditing(fragment.branchEdit)
                                    fragment.clearFieldError(fragment.branchLayout)
                                }
                            } else {
                                fragment.branchEdit.setText("")
                                fragment.showFieldError(fragment.ifscLayout, fragment.ifscEdit, "INVALID IFSC CODE")
                                fragment.ifscLayout.isFocusable = true
                            }

                        }
                    }
                } else {
                    // Any other status only reports the typed code to ErrorReporter and leaves the
                    // fields untouched.
                    if (!TextUtils.isEmpty(ifscCode)) {
                        ErrorReporter.report("IIFL_IFSC_CHECK_FAIL", "Loc", ifscCode)
                    }
                }
            } else {
                if (!TextUtils.isEmpty(ifscCode)) {
                    ErrorReporter.report("IIFL_IFSC_CHECK_FAIL", "Loc", ifscCode)
                }
                // A reply without info also shows a generic dialog, but only while the fragment is
                // attached.
                if (fragment.activity != null) {
                    fragment.showDialog(null, false, false, true)
                }
            }

        } catch (ex: Exception) {
            Logger3.logException(ex)
        }

    }
}
