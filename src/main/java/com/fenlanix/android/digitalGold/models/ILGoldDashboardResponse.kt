/*
 * Describes the dashboard reply: a BaseResponse subclass whose data holds account, balance, price,
 * gift card and step fields as nested classes. Field names, including capitalised ones, must equal
 * the JSON keys exactly, because Gson matches names case-sensitively unless @SerializedName says
 * otherwise. Every nested class implements Serializable, so the whole data tree can be serialized,
 * and any new nested field type must implement Serializable too.
 */
package com.fenlanix.android.digitalGold.models

import com.google.gson.annotations.SerializedName
import com.fenlanix.android.model.BaseResponse
import java.io.Serializable

class ILGoldDashboardResponse:BaseResponse() {
    var data: ILGolddashboardResponseData? = null

    /**
     * Absent keys keep these initial values, because Gson can build each class through its
     * no-argument constructor before it fills the fields.
     */
    class ILGolddashboardResponseData:Serializable {

        var AccountNumber: String? = null
        var Quantity: BalanceQuanitity? = null
        var AccountHolderName: String? = null
        var ifsc: String? = null
        var Price: GoldPrice? = null
        var UserName: String? = null
        var GiftCardValue: String? = null
        var tbuytxn: Double = 0.0
        var tselltxn: Double = 0.0
        var ybuytxn: Double = 0.0
        var yselltxn: Double = 0.0
        /**
         * These counts are strings with a "0" default, so they must be parsed before any
         * arithmetic.
         */
        var txnlimitperday: String = "0"
        var ScratchCardCount: String = "0"
        var IsKYCVerified: Int = 0
        /**
         * This is separate from Quantity.BlockedQuantity: key matching is case-sensitive, so
         * "blockedQuantity" and "BlockedQuantity" fill different fields.
         */
        var blockedQuantity: Double? = null
        var GiftCards: ArrayList<GiftCardsData>? = null
        var ReceiverGiftCardCount:String? = null
        var AppStatus:ArrayList<StepperSteps>? = null



        class StepperSteps:Serializable{
            var StepId:Int? = null
            var Stepname:String = ""
            var RewardGenerated:Int = 0

        }

        class GiftCardsData:Serializable {
            var SenderName: String? = null
            var ReceiverName: String? = null
            var Quantity: String? = null
            var SenderId: Int? = null
            var GiftCardId: Int? = null
            var Status: String? = null
            var TransactionDate: String? = null
            var Amount: String? = null
            var ReceiverId: Int? = null
            var GiftCardType: String? = null
            var ExpiryDate: String? = null

            var ReceiverMobileNumber: String? = null
            var SenderMobileNumber: String? = null
            var ToBeStatus: String? = null

        }

        class GoldPrice:Serializable {
            var Sell: Pricing? = null
            var Buy: Pricing? = null
            var PriceTrend:PriceTrendData? = null
        }

        class Pricing:Serializable {
            var PerMilliGram: Double = 0.0
            /**
             * PreTaxAmount stays a string here, while the per-unit prices are doubles.
             */
            var PreTaxAmount: String = ""
            var PerGram: Double = 0.0
        }

        class BalanceQuanitity:Serializable {
            var BalQuantity: Double = 0.0
            var BlockedQuantity: Double = 0.0
            var CurrentMoneyValue: String? = null
        }

        class PriceTrendData:Serializable {
            var BuyPrice: GoldPriceData? = null
            var SellPrice: GoldPriceData? = null
        }

        class GoldPriceData:Serializable {
            @SerializedName("6M")
            var sixMonth:String? = null
            @SerializedName("1M")
            var month:String? = null
            @SerializedName("2M")
            var twoMonth:String? = null
            @SerializedName("3M")
            var threeMonth:String? = null
            @SerializedName("1Y")
            var year:String? = null
            @SerializedName("1D")
            var day:String? = null
            @SerializedName("1W")
            var week:String? = null

        }
    }
}
