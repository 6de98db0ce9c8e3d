/*
 * Carries a PaymentStatusData payload in the data field of BaseResponse.
 */
package com.fenlanix.android.digitalGold.models

import com.fenlanix.android.model.BaseResponse

class ILGoldPaymentStatus : BaseResponse() {
    var data: PaymentStatusData? = null

}
