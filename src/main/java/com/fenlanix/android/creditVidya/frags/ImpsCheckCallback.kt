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
import unnamed.ResponseCallback2

class ImpsCheckCallback(private val ifscCode: String, private val fragment: FragCVImps) : ResponseCallback2 {

    override fun fail(errorInfo: BaseInfo) {
        LoadingDialog.dismiss()
        fragment.showDialog(errorInfo.message, false, false, true)
    }

    override fun success(response: JSONObject) {
        LoadingDialog.dismiss()
        try {
            val impsResponse = Gson().fromJson(response.toString(), IMPSCHECK::class.java) as BaseResponse
            if (impsResponse.info != null) {
                if (impsResponse.info.status == 100) {
                    if (impsResponse is IMPSCHECK) {
                        fragment.mImpsCheck = impsResponse
                        if (fragment.mImpsCheck?.data != null) {
                            // a result with neither MICR nor branch means the IFSC code is not valid
                            if (!TextUtils.isEmpty(fragment.mImpsCheck!!.data.micr) || !TextUtils.isEmpty(fragment.mImpsCheck!!.data.branch)) {
                                if (!TextUtils.isEmpty(fragment.mImpsCheck!!.data.ifscCode)) {
                                    fragment.edtIfscCode.setText(fragment.mImpsCheck!!.data.ifscCode)
                                    fragment.edtIfscCode.setSelection(fragment.mImpsCheck!!.data.ifscCode.length)
                                    fragment.clearFieldError(fragment.txtIfscCode)
                                }
                                if (!TextUtils.isEmpty(fragment.mImpsCheck!!.data.branch)) {
                                    fragment.edtbranchname.setText(fragment.mImpsCheck!!.data.branch)
                                    fragment.disableEditingHelper(fragment.edtbranchname)
                                    fragment.clearFieldError(fragment.txtbranchname)
                                }
                            } else {
                                fragment.edtbranchname.setText("")
                                fragment.showFieldError(fragment.txtIfscCode, fragment.edtIfscCode, "INVALID IFSC CODE")
                                fragment.txtIfscCode.isFocusable = true
                            }

                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(ifscCode)) {
                        ErrorReporter.report("IIFL_IFSC_CHECK_FAIL", "Loc", ifscCode)
                    }
                }
            } else {
                if (!TextUtils.isEmpty(ifscCode)) {
                    ErrorReporter.report("IIFL_IFSC_CHECK_FAIL", "Loc", ifscCode)
                }
                if (fragment.activity != null) {
                    fragment.showDialog(null, false, false, true)
                }
            }

        } catch (ex: Exception) {
            Logger3.logException(ex)
        }

    }
}
