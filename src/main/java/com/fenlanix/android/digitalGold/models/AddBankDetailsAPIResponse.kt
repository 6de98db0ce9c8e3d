/*
 * Extends BaseResponse with one nullable nested record holding the account holder name, account
 * number and IFSC, all as strings.
 */
package com.fenlanix.android.digitalGold.models

import com.fenlanix.android.model.BaseResponse

class AddBankDetailsAPIResponse:BaseResponse() {
    var data:BankDetailsData ?=null
    class BankDetailsData{
        var accountHolderName:String ?=null
        var accountNumber:String ?=null
        var ifsc:String ?=null
    }
}
