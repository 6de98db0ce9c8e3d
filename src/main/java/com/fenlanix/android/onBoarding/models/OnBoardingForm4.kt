/*
 * Nullable string fields start as null, and equality and copy cover every constructor field.
 */
package com.fenlanix.android.onBoarding.models

/**
 * Only stateId is non-nullable, starting as "06" rather than null.
 */
data class OnBoardingForm4(
    var businessAge:String?=null,
    var currentAccount:String?=null,
    var annualProfit:String?=null,
    var salaryMode:String?=null,
    var gstRegistered:String?=null,
    var itrOption:String?=null,
    var bussinessProof:String?=null,
    var companyName:String?=null,
    var monthlySalary:String?=null,
    var educationType:String?=null,
    var stateId:String = "06"
)
