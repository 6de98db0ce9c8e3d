/*
 * Extends BaseResponse with a nullable list of transaction records.
 */
package com.fenlanix.android.digitalGold.models

import com.fenlanix.android.model.BaseResponse
import java.io.Serializable

class ILGTransactionHistoryAPIResponse:BaseResponse() {
    var data:ArrayList<ILGTransApiData> ?=null
    /**
     * Each record implements Serializable, so one can be serialized apart from the enclosing
     * response. All its fields, including amounts and createdAt, are strings that callers must
     * parse themselves.
     */
    class ILGTransApiData:Serializable{
        var type:String ?=null
        var totalAmount:String ?=null
        var status:String ?=null
        var quantity:String ?=null
        var productSku:String ?=null
        var customerRefNo:String ?=null
        var preTaxAmount:String ?=null
        var transactionId:String ?=null
        var remarks:String ?=null
        var orderId:String ?=null
        var GiftCardType:String ?=null
        var createdAt:String ?=null
        var couponId:String ?=null
    }
}
