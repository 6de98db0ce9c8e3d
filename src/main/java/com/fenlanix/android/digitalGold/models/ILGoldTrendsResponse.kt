/*
 * Holds a gold price trend response whose data splits into separate buy and sell series, each a
 * list of day description and price points.
 */
package com.fenlanix.android.digitalGold.models

import com.fenlanix.android.model.BaseResponse
import java.util.ArrayList

class ILGoldTrendsResponse: BaseResponse(){
    var data:TrendsDataILGold?=null

    class TrendsDataILGold{
        var BuyPrice:ArrayList<ILGoldTrendsResponseData>?=null
        var SellPrice:ArrayList<ILGoldTrendsResponseData>?=null
    }
   class ILGoldTrendsResponseData{
       var DaysDesc :String?=null
       var Price: Double? = null
    }
}
