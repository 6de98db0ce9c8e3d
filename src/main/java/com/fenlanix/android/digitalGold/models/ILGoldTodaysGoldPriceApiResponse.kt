/*
 * Today's price reply with buy and sell blocks of identical shape.
 */
package com.fenlanix.android.digitalGold.models

import com.fenlanix.android.model.BaseResponse

class ILGoldTodaysGoldPriceApiResponse:BaseResponse() {

    var data: ILGoldTodaysGoldPriceApiResponseData? = null

    class ILGoldTodaysGoldPriceApiResponseData  {
        var buy: BuySellDataModule? = null
        var sell: BuySellDataModule? = null
    }

    class BuySellDataModule {
        /**
         * Every price here is a string, unlike the dashboard's Pricing doubles, so it must be
         * parsed before any calculation.
         */
        var PerMilliGram: String? = null
        var PerGram: String? = null
        var PreTaxAmount: String? = null

    }
}
