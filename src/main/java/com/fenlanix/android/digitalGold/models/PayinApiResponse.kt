/*
 * Holds a pay-in response nested two levels deep: the outer data adds status, email and product
 * SKU, and its inner data carries the order and transaction identifiers.
 */
package com.fenlanix.android.digitalGold.models

import com.fenlanix.android.model.BaseResponse

class PayinApiResponse:BaseResponse(){
 var   data : ValidateOrderData ?=null
 class ValidateOrderData{
     var status :String? = null
     var data : PayinData? = null
     var emailAddress : String ? = null
     var productSku : String ? = null
 }
 class PayinData{
     var billingAddressId :String? = null
     var customerRefNo : String ? = null
     var executionDateTime : String ? = null
     var orderId : String ? = null
     /**
      * Quantity is kept as text, not as a number.
      */
     var quantity : String ? = null
     var transactionId : String ? = null
 }
}
