package com.fenlanix.android.onBoarding.models

/**
 * isApiSubmitted starts false and counts in data-class equality alongside the entered fields.
 */
data class OnBoardingForm1(
    var name:String?=null,
    var email:String?=null,
    var loanAmt:String?=null,
    var gender:String?=null,
    var isApiSubmitted:Boolean = false
)
