/*
 * Extends BaseResponse with one nullable quote record. Its amounts, quantity, validity time and
 * identifiers are all strings, so callers must parse them before doing any arithmetic.
 */
package com.fenlanix.android.digitalGold.models

import com.fenlanix.android.model.BaseResponse

class ILGoldBuyQuotesResponse:BaseResponse() {
    var data:ILGoldBuyQuotesResponseData ?=null
    class ILGoldBuyQuotesResponseData{
        var preTaxAmount:String ?=null
        var taxAmount:String ?=null
        /**
         * taxType sits next to two percentage and amount pairs, tax1 and tax2, and each of these
         * fields can be null on its own.
         */
        var taxType:String ?=null
        var tax1Perc:String ?=null
        var tax1Amt:String ?=null
        var tax2Perc:String ?=null
        var tax2Amt:String ?=null
        var totalAmount:String ?=null
        var quantity:String ?=null
        var quoteValidityTime:String ?=null
        var createdAt:String ?=null
        var quoteId:String ?=null
        var type:String ?=null
        var transactionRefNo:String ?=null
    }
}
