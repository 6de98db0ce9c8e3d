/*
 * Holds insurance plan details and premium figures as nullable strings. Callers must convert the
 * amounts themselves before using them as numbers.
 */
package com.fenlanix.android.plStepper.responseModel

class PQInsuranceResponseData {

    var emiWithInsurance: String? = null
    var gst: String? = null
    var InsurancePlan: String? = null
    var InsuranceDetails: String? = null
    var sumAssured: String? = null
    var totalPremiumExclTaxes: String? = null
    var totalPremiumInclTaxes: String? = null
    var coverageTerm: String? = null
}
