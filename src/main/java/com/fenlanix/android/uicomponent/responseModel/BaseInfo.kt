package com.fenlanix.android.uicomponent.responseModel

import android.os.Bundle

import java.io.Serializable

class BaseInfo : Serializable {
    private var success = 0
    var status = 0
    var message: String? = null
    private var error = 0
    // The failure and its event bundle travel with the info inside the app only; the JSON parse
    // (Gson) skips them, as it can't reflect into Throwable.
    @Transient
    var throwable: Throwable? = null
    var exception: String? = null
    private val retry: String? = "0"
    @Transient
    var bundle: Bundle? = null

    /**
     * Compares the string form of retry with "1". A null retry becomes "null" and gives false.
     */
    fun canRetry(): Boolean {
        return "1" == "" + retry
    }
}
