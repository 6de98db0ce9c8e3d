/*
 * Holds nullable string fields, null by default, compared field by field in equality.
 */
package com.fenlanix.android.onBoarding.models

data class OnBoardingForm3(
    var empType:String?=null,
    var existingCC:String?=null,
    var ccWith:String?=null,
    var highestCCLimit:String?=null
)
