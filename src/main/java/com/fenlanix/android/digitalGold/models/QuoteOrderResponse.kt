/*
 * Holds a quote order response whose data gives the order id, quote id and Razorpay key.
 */
package com.fenlanix.android.digitalGold.models

import com.fenlanix.android.model.BaseResponse

class QuoteOrderResponse: BaseResponse(){
    var data: QuoteOrderData? = null
    class QuoteOrderData{
        var order_id: String? = null
        var razorpayKey: String? = null
        var quote_id: String?= null
    }
}
