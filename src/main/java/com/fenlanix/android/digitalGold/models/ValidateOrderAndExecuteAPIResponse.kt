/*
 * Models a reply that carries an order record. Every field is nullable and starts as null, so any
 * key missing from the parsed reply stays null. The nested orderId object holds billing, timing,
 * rate, quantity and amount values, all kept as strings.
 */
package com.fenlanix.android.digitalGold.models

import com.fenlanix.android.model.BaseResponse

class ValidateOrderAndExecuteAPIResponse : BaseResponse() {
    var data: ValidateOrderAndExecuteData? = null

    class ValidateOrderAndExecuteData {
        var id: String? = null
        var key: String? = null
        var OrderProcessId: Int? = null
        var quoteId: String? = null
        var orderId: ValidateOrderAPIOrderID? = null
        var type: String? = null
    }

    class ValidateOrderAPIOrderID {
        var billing_address_id: String? = null
        var created_at: String? = null
        var rate_per_mg: String? = null
        var pre_tax_amount: String? = null
        var quantity: String? = null
        var total_amount: String? = null
    }
}
