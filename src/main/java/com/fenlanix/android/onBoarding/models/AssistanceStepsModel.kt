/*
 * Holds a title and an optional list of step-detail entries, both nullable.
 */
package com.fenlanix.android.onBoarding.models

import java.util.ArrayList

class AssistanceStepsModel {
    var title:String?=null
    var stepsDetails:ArrayList<TxtImgTxtModel>?=null
}
