/*
 * Holds a sell execution response whose data block gives order pricing, tax and totals, the
 * remaining balances and the payout settlement record. Every amount, quantity and percentage
 * arrives as a string, so callers must parse numbers themselves.
 */
package com.fenlanix.android.digitalGold.models

import com.fenlanix.android.model.BaseResponse
import java.util.ArrayList

class SellExecuteAPIResponse:BaseResponse() {
    var data:SellExecuteResponseData ?= null
    class SellExecuteResponseData{
        var orderId: String?=null
        var customerName: String? = null
        var pricePerG: String? = null
        var quantity: String? = null
        var taxType: String? = null
        var taxPercent: String? = null
        var taxAmount: String? = null
        var totalAmount: String? = null
        var netAmount: String? = null
        /**
         * One entry per balance record, each giving blocked and remaining quantity for a currency
         * pair.
         */
        var remainingBalance: ArrayList<RemainingBalanceData>? = null
        var settlementInfo:SettlementInfoData?=null
        var invoiceId: String? = null
        var billingAddressId: String? = null
        var executionDateTime: String? = null
        var customerRefNo: String? = null
        var transactionId: String? = null
        /**
         * Up to three tax amounts sit beside the single taxType, taxPercent and taxAmount fields,
         * though only the first two have percentages.
         */
        var tax1Amt: String? = null
        var tax1Perc: String? = null
        var tax2Amt: String? = null
        var tax2Perc: String? = null
        var tax3Amt: String? = null
    }
    class RemainingBalanceData{
        var blockedQuantity: String? = null
        var balQuantity: String? = null
        var currencyPair: String? = null
    }
    class SettlementInfoData{
        var id: String? = null
        var type: String? = null
        var provider: String? = null
        var payout_payment_id: String? = null
        var payout_status: String? = null
        var payout_idempotent_id: String? = null
        var payout_account_id: String? = null
    }

}
