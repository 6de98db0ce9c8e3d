/*
 * Holds final loan and insurance figures as nullable strings rather than numbers, so callers must
 * parse them before doing any arithmetic. Every field starts null.
 */
package com.fenlanix.android.plStepper.responseModel

class PQFinalLoanResponseData {

    var EmiWithInsurance:String?  = null
    var GST:String?  = null
    var MaxLoanAmount:String?  = null
    var SumAssured:String?  = null
    var TentativeROI:String?  = null
    var TentativeTenure:String?  = null
    var TotalPremiumExclTaxes:String?  = null
    var TotalPremiumInclTaxes:String?  = null
    var emi:String?  = null
    var pf:String?  = null
    var CoverageTerm:String?  = null

}
