/*
 * Callback contract that receives a QuestionEvent, which may be null.
 */
package unnamed

interface ResultListener2 {


    fun onQuestionEvent(questionEvent: QuestionEvent?)
}
