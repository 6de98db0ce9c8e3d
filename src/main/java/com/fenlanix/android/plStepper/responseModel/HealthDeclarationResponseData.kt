/*
 * Holds a nullable list of health questions. Each QuestionSet carries an id, the question text,
 * optional sub-points, an answer, a timestamp and two flags that start false.
 */
package com.fenlanix.android.plStepper.responseModel

class HealthDeclarationResponseData(){

    var quesSet: ArrayList<QuestionSet>? = null


    class QuestionSet {
        var qId: String = ""
        var question: String = ""
        var subPoint: Array<String>? = null
        var answer: String? = ""
        var timeStamp: String? = ""
        var isCovidQuestion: String? = ""
        var isHeader = false
        var hasError = false
    }

    companion object
}
