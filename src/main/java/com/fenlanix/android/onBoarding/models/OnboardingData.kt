package com.fenlanix.android.onBoarding.models

/**
 * All data captured during onboarding is collected into this
 * model.
 */
data class OnboardingData(
    var flowType:String?=null,
    var form1Data: OnBoardingForm1? = null,
    var form2Data: OnBoardingForm2? = null,
    var form3Data: OnBoardingForm3? = null,
    var form4Data: OnBoardingForm4? = null,
    var basicId: String? = null,
    var leadTrackId: String? = null
)
