/*
 * Holds nullable string fields, all null by default; data-class equality compares every field.
 */
package com.fenlanix.android.onBoarding.models

data class OnBoardingForm2(
    var pan:String?=null,
    var dob:String?=null,
    var pincode:String?=null,
    var karzaName:String?=null,
    var city:String?=null,
    var state:String?=null

)
