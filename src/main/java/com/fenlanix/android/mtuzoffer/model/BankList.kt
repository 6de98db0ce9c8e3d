/*
 * Common response fields plus a map of string pairs, null until set.
 */
package com.fenlanix.android.mtuzoffer.model

class BankList: BaseResponseMTuzo() {
    var response: HashMap<String, String>? = null

}
