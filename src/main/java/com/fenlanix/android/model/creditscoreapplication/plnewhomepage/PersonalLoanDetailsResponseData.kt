/*
 * Holds one personal loan offer's details as strings, with getters that turn the tenure text into
 * integers. Blank or non-numeric tenure text yields 0 instead of an exception, so callers can
 * compare tenures without checking the input first.
 */
package com.fenlanix.android.model.creditscoreapplication.plnewhomepage

import java.util.ArrayList

class PersonalLoanDetailsResponseDataKt {


    var loanamount: String = ""
    var interest_rate: String = ""

    var maxTenure: String = ""
    /**
     * Private, so reads go through getMinTenure for the number or minTenure_2 for the raw text.
     */
    private var minTenure: String = ""

    var processingFee: String = ""
    var DesiredTenure: String = ""
    var Features: ArrayList<PLFeature>? = null
    var nbfc_id: String = ""
    var PqLeadId: String = ""
    var SegmentType: String = ""
    var PqEngVer: String = ""
    var imageurl: String = ""
    var IsOfferselected: String = ""
    var AdminId: String = ""
    var ProspectId: String = ""
    var BasicId: String = ""
    var QgId: String = ""
    var AppliedDate: String = ""
    var Highlight: String = ""
    var nb_name: String = ""
    var ApprovalRate: String = ""
    var UTMID: String = ""
    var OfferPageSection: String = ""

    // Minimum tenure as a number; 0 when blank or not numeric
    fun getMinTenure(): Int = try {
            if(minTenure.isNullOrBlank()) {
                0
            } else {
                minTenure.toInt()
            }
        }catch (e:Exception){
            0
        }

    fun setMinTenure(minTenure: String) {
        this.minTenure = minTenure
    }

    /**
     * Parses maxTenure the same way: "36" gives 36, and "" or "36 months" gives 0.
     */
    val maxTenure_2: Int
        get() = try {
            if(maxTenure.isNullOrBlank()) {
                0
            } else {
                maxTenure.toInt()
            }
        }catch (e:Exception){
            0
        }

    val minTenure_2: String
        get() = minTenure

}
