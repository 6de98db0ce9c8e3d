/*
 * Rates credit-report metrics into text brackets, maps brackets to colour resources, builds
 * account lists from a CRDataBase and pushes one analytics event per metric click. Metric types
 * are integer codes 1 to 5, exposed through getter methods. getEvaluation turns a type and value
 * into one of the EVAL labels, which getEvaluationColor and cleverTapEvent then consume. Account
 * lists are cached in the object's fields on first request and reused until clearData replaces
 * them, so clearData must run before a different report is loaded.
 */
package com.fenlanix.android.HomeRevamp.repo

import android.content.Context

import com.fenlanix.android.NewCR.DataClass.AccountDetails
import com.fenlanix.android.NewCR.DataClass.CRDataBase
import com.fenlanix.android.R

import unnamed.Analytics
import unnamed.PrefsUtil
import unnamed.SpanTextFormatter

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object CrEvaluationLogic {
    /**
     * Metric type codes shared by getEvaluation and cleverTapEvent; cleverTapEvent also accepts 0
     * as timely payment.
     */
    private val Timely_Payment = 1
    private val Active_Accounts = 2
    private val Total_Utilisation = 3
    private val Oldest_Account = 4
    private val Credit_Inquiry = 5


    /**
     * Bracket labels returned by getEvaluation, used as keys in getEvaluationColor and sent as
     * analytics values.
     */
    val EVAL_EXCELLENT = "Excellent"
    val EVAL_GOOD = "Good"
    val EVAL_AVG = "Average"
    val EVAL_LOW = "Low"
    val EVAL_NO = "N/A"

    /**
     * Caches shared by the getters; each getter returns the cached list itself, so callers receive
     * the same mutable instance.
     */
    private var accountsList = ArrayList<AccountDetails>()
    private var activeAccountsList = ArrayList<AccountDetails>()
    private var inActiveAccountsList = ArrayList<AccountDetails>()
    /**
     * Builds the analytics map from the lead-source params plus a click source, then adds bracket
     * and value fields for the given type and pushes one event; a type outside 0 to 5 pushes
     * nothing.
     */
    fun cleverTapEvent(
        context: Context,
        type:Int,
        evaluation: String,
        value:String,
        isDetailed:Boolean = false
    ){
        val map1: HashMap<String, Any?> = HashMap()
        val cleverTapUtils=SpanTextFormatter()
        val prefsUtil=PrefsUtil.getPrefs(context)

        var map=cleverTapUtils.putLeadSourceParams(map1, prefsUtil)
        if (isDetailed){
            map["Click_Source"] = "Detailed View"
        }else{
            map["Click_Source"] = "Tab View"
        }
        // Type 0 is handled the same as timely payment.
        if (type==0 ||type==Timely_Payment ){
            //OverAll Payment
            map["No_of_times_paid_on_time"]=
                if (evaluation==EVAL_EXCELLENT){
                    "100%"
                }else if (evaluation==EVAL_GOOD){
                    "91-99%"
                }else if (evaluation==EVAL_AVG){
                    "50-90%"
                }else if (evaluation==EVAL_LOW){
                    "Less than 50%"
                }else{
                    "No Data"
                }
            // When value parses as an integer, the percentage is bracketed again from the number
            // itself, overwriting the label chosen from evaluation. For example, "95" gives
            // "91-99%" paid and, from 100-95=5, "Less than 50%" not paid. A non-numeric value
            // throws, the error is printed, and the evaluation-based label stays with no not-paid
            // field.
            try {
                val paidOnIntTime:Int= value.toInt()
                map["No_of_times_paid_on_time"]= evaluations(paidOnIntTime)
                map["No_of_times_not_paid_on_time"]= evaluations(100-paidOnIntTime)
            }catch (e:Exception){
                e.printStackTrace()
            }
            map["Bracket_of_timely_payment"]=evaluation
            Analytics.pushEvent("CR_Payment_History",map)
        }else if (type==Active_Accounts){
            map["Bracket_of_active_accounts"]=evaluation
            map["No_of_active_accounts"]=value
            Analytics.pushEvent("CR_TotalAccounts_Clicked",map)
        }else if (type==Total_Utilisation){
            map["Bracket_of_total_utilisation"]= evaluation
            // A percent sign is appended, so "42" is sent as "42%".
            map["Total_utilisation"]=value+"%"
            Analytics.pushEvent("CR_Utilization_Clicked",map)
        }else if (type==Oldest_Account){
            map["Bracket_of_age_of_account"]= evaluation
            map["Oldest_age_of_account"]=value
            Analytics.pushEvent("CR_AgeofAccount_Clicked",map)
        }else if (type==Credit_Inquiry){
            map["Bracket_of_credit_enquiries"]=evaluation
            map["No_of_credit_enquiries"]=value
            Analytics.pushEvent("CR_CreditEnquiry_Clicked",map)
        }

    }

    /**
     * Swaps in new empty lists, so the next getter call rebuilds from whatever CRDataBase it
     * receives; lists handed out earlier keep their contents.
     */
    fun clearData(){
        accountsList = ArrayList()
        activeAccountsList = ArrayList()
        inActiveAccountsList = ArrayList()
    }

    /**
     * Maps a percentage to a bracket label: 50 itself falls into "Less than 50%", 90 into
     * "50-90%", and values outside 0..100 such as -5 or 120 give "No Data".
     */
    fun evaluations(i:Int): String {
        return if (i in 0..50){
            "Less than 50%"
        }else if (i in 51..90){
            "50-90%"
        }else if (i in 91..99){
            "91-99%"
        }else if (i == 100){
            "100%"
        }else{
            "No Data"
        }
    }
    /**
     * Builds only while the cache is empty, appending pl, cc, hl, car and other active accounts in
     * that order. A report with no active accounts leaves the list empty, so it is rebuilt on
     * every call.
     */
    fun getActiveAccounts(crDataBase: CRDataBase):ArrayList<AccountDetails>{
        if (activeAccountsList.isEmpty()){
            val allAccountDetails = crDataBase.overallPaymentHistory.allAccountDetails
            activeAccountsList.apply {
                addAll(allAccountDetails.plActiveAccount)
                addAll(allAccountDetails.ccActiveAccount)
                addAll(allAccountDetails.hlActiveAccount)
                addAll(allAccountDetails.carActiveAccount)
                addAll(allAccountDetails.otherActiveAccount)
            }
        }
        return activeAccountsList
    }

    /**
     * These accessors expose the private type codes for callers of getEvaluation and
     * cleverTapEvent.
     */
    fun getActive_Accounts(): Int {
        return Active_Accounts
    }

    /**
     * The combined list holds active accounts followed by closed ones. Either sublist is filled
     * only if its cache is empty, so entries are shared with getActiveAccounts and
     * getInactiveAccounts. Once the cache is filled the crDataBase argument has no effect.
     */
    fun getAllAccount(crDataBase: CRDataBase):ArrayList<AccountDetails>{
        if (accountsList.isEmpty()){
            val allAccountDetails = crDataBase.overallPaymentHistory.allAccountDetails
            if (activeAccountsList.isEmpty()){
                activeAccountsList.apply {
                    addAll(allAccountDetails.plActiveAccount)
                    addAll(allAccountDetails.ccActiveAccount)
                    addAll(allAccountDetails.hlActiveAccount)
                    addAll(allAccountDetails.carActiveAccount)
                    addAll(allAccountDetails.otherActiveAccount)
                }
            }
            if (inActiveAccountsList.isEmpty()){
                inActiveAccountsList.apply {
                    addAll(allAccountDetails.plClosedAccount)
                    addAll(allAccountDetails.ccClosedAccount)
                    addAll(allAccountDetails.hlClosedAccount)
                    addAll(allAccountDetails.carClosedAccount)
                    addAll(allAccountDetails.otherClosedAccount)
                }
            }
            accountsList.apply {
                addAll(activeAccountsList)
                addAll(inActiveAccountsList)
            }
        }
        return accountsList
    }

    /**
     * Unlike the other list getters, this one builds a fresh list on every call and caches
     * nothing.
     */
    fun getCCActiveAccounts(crDataBase: CRDataBase):ArrayList<AccountDetails>{
        val accountsList = ArrayList<AccountDetails>()
            val allAccountDetails = crDataBase.overallPaymentHistory.allAccountDetails
            accountsList.apply {
                addAll(allAccountDetails.ccActiveAccount)
            }

        return accountsList
    }

    fun getCredit_Inquiry(): Int {
        return Credit_Inquiry
    }

    /**
     * Returns the span in whole months from endDate to startDate, positive when startDate is
     * later, or -1 when either string fails to parse.
     */
    fun getDateDiff(startDate: String,endDate: String): Int {
        // Locale.US fixes English month abbreviations, so input must look like 05-Jan-2020; a new
        // formatter is created per call.
        val dateFormat: DateFormat = SimpleDateFormat("dd-MMM-yyyy", Locale.US)

        try {
            val parsedStart: Date = dateFormat.parse(startDate)
            val parsedEnd: Date = dateFormat.parse(endDate)

            val cStart = Calendar.getInstance()
            cStart.time = parsedStart
            val cEnd = Calendar.getInstance()
            cEnd.time = parsedEnd
            // Calendar fields of both dates are compared, so 15-Jan-2020 to 15-Mar-2021 gives 14.
            val years = cStart[Calendar.YEAR] - cEnd[Calendar.YEAR]
            var month = cStart[Calendar.MONTH] - cEnd[Calendar.MONTH]
            // An unfinished final month is dropped. For example, start 20-Mar-2021 and end
            // 25-Jan-2020 give years 1 and month 2, a total of 14; day 20 is less than 25, so
            // month drops and the result is 13.
            if (years * 12 + month > 0 && cStart[Calendar.DAY_OF_MONTH] < cEnd[Calendar.DAY_OF_MONTH]) {
                month--
            } else if (years * 12 + month < 0 && cStart[Calendar.DAY_OF_MONTH] > cEnd[Calendar.DAY_OF_MONTH]) {
                // Mirror case for a negative span: the unfinished month is removed by moving the
                // total toward zero.
                month++
            }
            // difference in whole months
            return (years * 12 + month)
        } catch ( e:Exception) {
            e.printStackTrace()
        }
        return -1
    }

    /**
     * Unknown types fall through and return EVAL_NO.
     */
    fun getEvaluation(type: Int, value: Int):String{
        var evaluation=EVAL_NO

        if (type== Timely_Payment){//Timely Payment
            // For example, 95 gives Good; 0, 50 and anything above 100 all fall to Low.
            evaluation=if (value==100){
                EVAL_EXCELLENT
            }else if(value in 91..99 ){
                EVAL_GOOD
            }else if (value in 51..90){
                EVAL_AVG
            }else{
                EVAL_LOW
            }
        }else if (type== Active_Accounts){//Active Accounts

            // Zero accounts means no data rather than Low; for example 5 gives Good and 7 or more
            // gives Excellent.
            if (value==0){
                evaluation= EVAL_NO
            }else{
                evaluation=if (value<=2){
                    EVAL_LOW
                }else if(value<=4){
                    EVAL_AVG
                }else if (value<=6){
                    EVAL_GOOD
                }else{
                    EVAL_EXCELLENT
                }
            }
        }else if (type== Total_Utilisation){//Total Utilisation
            // Lower utilisation rates higher: 30 gives Good and 80 or more gives Low.
            evaluation=if (value<=29){
                EVAL_EXCELLENT
            }else if(value<=49){
                EVAL_GOOD
            }else if (value<=79){
                EVAL_AVG
            }else{
                EVAL_LOW
            }

        }else if (type== Oldest_Account){//Oldest A/c's Age
            // Zero means no data; for example 48 gives Average and 85 or more gives Excellent.
            if (value==0){
                evaluation= EVAL_NO
            }else{
                evaluation=if (value<=36){
                    EVAL_LOW
                }else if(value<=60){
                    EVAL_AVG
                }else if (value<=84){
                    EVAL_GOOD
                }else{
                    EVAL_EXCELLENT
                }
            }
        }else if (type== Credit_Inquiry){//Credit Inquiry

            // Fewer inquiries rate higher; 5 or 6 and anything above both yield Low.
            evaluation=if (value==0){
                EVAL_EXCELLENT
            }else if(value <=2 ){
                EVAL_GOOD
            }else if (value <=4){
                EVAL_AVG
            }else if(value <=6){
                EVAL_LOW
            }else{
                EVAL_LOW
            }

        }

        return evaluation
    }

    /**
     * Builds the map on every call; Good and Excellent share one colour, and any key outside the
     * five labels returns null.
     */
    fun getEvaluationColor(key:String):Int?{
        val colorMap= HashMap<String,Int>()

        colorMap[EVAL_LOW]= R.color.cr_FF4F58
        colorMap[EVAL_AVG]= R.color.cr_6C5B0B
        colorMap[EVAL_GOOD]= R.color.cr_318813
        colorMap[EVAL_EXCELLENT]= R.color.cr_318813

        colorMap[EVAL_NO]= R.color.cr_42A5F5

        return colorMap[key]
    }

    /**
     * Same caching as getActiveAccounts, over the pl, cc, hl, car and other closed-account lists.
     */
    fun getInactiveAccounts(crDataBase: CRDataBase):ArrayList<AccountDetails>{
        if (inActiveAccountsList.isEmpty()){
            val allAccountDetails = crDataBase.overallPaymentHistory.allAccountDetails
            inActiveAccountsList.apply {
                    addAll(allAccountDetails.plClosedAccount)
                    addAll(allAccountDetails.ccClosedAccount)
                    addAll(allAccountDetails.hlClosedAccount)
                    addAll(allAccountDetails.carClosedAccount)
                    addAll(allAccountDetails.otherClosedAccount)
                }
        }
        return inActiveAccountsList
    }

    fun getOldest_Account(): Int {
        return Oldest_Account
    }

    fun getTimely_Payment(): Int {
        return Timely_Payment
    }

    fun getTotal_Utilisation(): Int {
        return Total_Utilisation
    }
}
