/*
 * Wraps a credit-report questionnaire repository for the UI layer. The repository is built once in
 * init from the injected API service, session manager and application. Each public method hands
 * its call to that repository and returns the repository's LiveData as is.
 */
package unnamed

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import com.fenlanix.android.ccStepper.repo.CCExperianQuestionnaireRepo
import com.fenlanix.android.creditReport.responseModel.CRDetailsResponse
import com.fenlanix.android.model.creditscoreapplication.QuestionnaireRequest

class CreditReportViewModel(mApplication: Application, prefsUtil: UserSessionManager, ilServices: ApiService) : ApplicationViewModel(mApplication) {
    private var repository: CCExperianQuestionnaireRepo
    init {
        repository = CCExperianQuestionnaireRepo(ilServices, prefsUtil, mApplication)
    }
    fun getScreenDetails(screenName: String, bundle: Bundle?): LiveData<CRDetailsResponse> {
        return repository.getCRQuestion(screenName)
    }
    fun submitQuestionnaire(request: QuestionnaireRequest?, questionObjList: ArrayList<QuestionView>?, bundle: Bundle?): LiveData<CRDetailsResponse> {
        // The non-null assertion throws if request is null. The answered question list is attached
        // to the request before it goes to validateAnswerCr, so the repository receives both in
        // one object.
        request!!.questionObjList = questionObjList
        return repository.validateAnswerCr(request)
    }

    fun getCRStatusOrQuestion(arguments: Bundle, screenName: String): LiveData<CRDetailsResponse> {
        return repository.getCRStatusAndQuestion(arguments, screenName)
    }
}
