/*
 * Groups a refresh date string with five nullable lists of ILGoldTrendsResponse entries, one list
 * for each time span from one month to five years.
 */
package com.fenlanix.android.digitalGold.models

class DgTrendsData {
    var refreshDate:String ?=null
    var month1Data:ArrayList<ILGoldTrendsResponse.ILGoldTrendsResponseData> ?=null
    var month6Data:ArrayList<ILGoldTrendsResponse.ILGoldTrendsResponseData> ?=null
    var year1Data:ArrayList<ILGoldTrendsResponse.ILGoldTrendsResponseData> ?=null
    var year3Data:ArrayList<ILGoldTrendsResponse.ILGoldTrendsResponseData> ?=null
    var year5Data:ArrayList<ILGoldTrendsResponse.ILGoldTrendsResponseData> ?=null
}
