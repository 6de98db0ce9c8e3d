/*
 * Holds a transfer response whose data gives a success flag, false by default, and an optional
 * message.
 */
package com.fenlanix.android.digitalGold.models

import com.fenlanix.android.model.BaseResponse

class TransferAmountResponse : BaseResponse() {
    var data :TransferAmountData? = null
    class TransferAmountData{
        var status : Boolean = false
        var message : String? = null
    }
}
