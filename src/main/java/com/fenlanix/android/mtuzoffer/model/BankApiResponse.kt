/*
 * Common response fields plus a payload holding the list of banks.
 */
package com.fenlanix.android.mtuzoffer.model

class BankApiResponse:BaseResponseMTuzo() {
    var data: BankApiData? = null
}
