package com.fenlanix.android.docupload.responseModel

import android.os.Bundle
import android.text.TextUtils
import java.io.Serializable

public class BaseInfo : Serializable {
    var status: Int = 0
    // The failure and its event bundle travel with the info inside the app only; the JSON parse
    // (Gson) skips them, as it can't reflect into Throwable.
    @Transient
    var throwable: Throwable? = null
    var message: String = ""
        get() {
            if (!TextUtils.isEmpty(field)) {
                return field
            }
            return ""
        }

    private val retry: String? = "0"

    /**
     * The "" + turns a null retry into "null", so only the exact "1" returns true.
     */
    fun canRetry(): Boolean {
        return "1" == "" + retry
    }

    @Transient
    var bundle: Bundle? = null
}
