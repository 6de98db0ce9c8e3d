/*
 * Thin ViewModel for a second questionnaire flow: each call hands its arguments to
 * CCExperianQuestionnaireRepo and returns the repo's LiveData unchanged.
 */
package com.fenlanix.android.ccStepper.viewmodels

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import com.fenlanix.android.ccStepper.di.questionare.CCExperianScore
import com.fenlanix.android.ccStepper.repo.CCExperianQuestionnaireRepo
import com.fenlanix.android.creditReport.responseModel.CRDetailsResponse
import com.fenlanix.android.model.creditscoreapplication.QuestionnaireRequest
import unnamed.ApiService
import unnamed.ApplicationViewModel
import unnamed.QuestionView
import unnamed.UserSessionManager

@CCExperianScore
class CCExperianQuestionnaireViewModel
constructor(mApplication: Application, prefsUtil: UserSessionManager, ilServices: ApiService) : ApplicationViewModel(mApplication) {
    private var crMobileRepo: CCExperianQuestionnaireRepo = CCExperianQuestionnaireRepo(ilServices, prefsUtil, mApplication)

    fun getCRQuestion(screenName: String): LiveData<CRDetailsResponse> {
        return crMobileRepo.getCRQuestion(screenName)
    }

    fun getCRStatusOrQuestion(arguments: Bundle, screenName: String): LiveData<CRDetailsResponse> {
        return crMobileRepo.getCRStatusAndQuestion(arguments, screenName)
    }


    fun validateAnswerCr(request: QuestionnaireRequest?, questionObjList: ArrayList<QuestionView>?): LiveData<CRDetailsResponse> {
        // Changes the caller's request object. The given list, even null, replaces whatever
        // questionObjList it held, and a null request throws here.
        request!!.questionObjList = questionObjList
        return crMobileRepo.validateAnswerCr(request)
    }
}
