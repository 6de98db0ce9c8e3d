/*
 * Supports a credit questionnaire step. Question and status lookups go straight to
 * CCCibilQuestionnaireRepo, and the cached user profile is read off the main thread. The user's
 * chosen answers are turned into the JSON request that the repo validates. Each call returns
 * LiveData that the screen observes for its result.
 */
package com.fenlanix.android.ccStepper.viewmodels

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import com.fenlanix.android.ccStepper.di.questionare.CCCibilScore
import com.fenlanix.android.ccStepper.repo.CCCibilQuestionnaireRepo
import com.fenlanix.android.creditReport.responseModel.AnswerChoice
import com.fenlanix.android.creditReport.responseModel.CRDetailsResponse
import com.fenlanix.android.model.profileinfo.ProfileInfoData
import org.json.JSONArray
import org.json.JSONObject
import unnamed.ApiConstants
import unnamed.ApiService
import unnamed.ApplicationViewModel
import unnamed.CacheStore
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.Observer
import io.reactivex.schedulers.Schedulers
import androidx.lifecycle.MutableLiveData
import unnamed.UserSessionManager

@CCCibilScore
class CCCibilQuestionnaireViewModel(
        ilServices: ApiService, var prefsUtil: UserSessionManager,
        var mApplication: Application) : ApplicationViewModel(mApplication) {

    /**
     * Built once per ViewModel from the injected service, session and application.
     */
    private val crMobileRepo: CCCibilQuestionnaireRepo = CCCibilQuestionnaireRepo(ilServices, prefsUtil, mApplication)

    fun getCRQuestion(screenName: String?): LiveData<CRDetailsResponse> {
        return crMobileRepo.getCRQuestion(screenName)
    }

    /**
     * The bundle and screen name go to the repo unchanged, and either may be null.
     */
    fun getCRStatusOrQuestion(bundle: Bundle?, screenName: String?): LiveData<CRDetailsResponse> {
        return crMobileRepo.getCRStatusAndQuestion(bundle, screenName)
    }
    /**
     * The cache is read on the background scheduler and the result is delivered on the main
     * thread. If the cached entry is missing or of another type, the cast throws and onError
     * sets the returned LiveData to null.
     */
    fun getProfileData(): LiveData<ProfileInfoData?> {
        // Returned empty at once; the value arrives later, as the profile or as null on failure.
        val profileInfoDataLiveData = MutableLiveData<ProfileInfoData?>()
        // The application is the context that CacheStore reads from.
        Observable.just(mApplication)
                .map(object : Function<Application, ProfileInfoData> {
                    override fun apply(application: Application): ProfileInfoData {
                        return CacheStore.read(application, "CACHE_USER_PROFILE_NEW") as ProfileInfoData
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ProfileInfoData> {
                    override fun onComplete() {}
                    override fun onError(e: Throwable) {
                        profileInfoDataLiveData.value = null
                    }
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(profileInfoData: ProfileInfoData) {
                        profileInfoDataLiveData.value = profileInfoData
                    }
                })
        return profileInfoDataLiveData
    }

    /**
     * Builds one answer entry per question, in the order of questionResponse's question list.
     * answerHashMap must hold an entry for every question key, or the !! lookup throws before any
     * request is sent.
     */
    fun validateAnswerCr(questionResponse: CRDetailsResponse, answerHashMap: HashMap<String, AnswerChoice>): LiveData<CRDetailsResponse> {
        val requestObject = JSONObject()
        // The user id comes from the session, alongside fixed literal values and the product id.
        requestObject.put("g_user_id", prefsUtil.getUserGid())
        requestObject.put("kghklkusadfasliuhadsfas", "796")
        requestObject.put(ApiConstants.PRODUCT_ID_KEY, "46")
        // Client key, challenge config id and queue name are copied from the question response
        // into the request.
        requestObject.put("ClientKey", questionResponse.data.clientKey)
        requestObject.put("ChallengeConfigGUID", questionResponse.data.authQuestions.challengeConfigGUID)
        requestObject.put("queueName", questionResponse.data.authQuestions.queueName)
        val array = JSONArray()
        for (data in questionResponse.data.authQuestions.question) {
            val choice: AnswerChoice = answerHashMap[data.key]!!
            val questionObject = JSONObject()
            questionObject.put("questionKey", data.key)
            questionObject.put("answerKey", choice.answerChoiceId)
            questionObject.put("UserInputAnswer", choice.key)
            // resendOTP is true when either the chosen answer or the question sets it. Choice
            // false with question true gives true; both false gives false.
            if (choice.resendEligibleSpecified) {
                questionObject.put("resendOTP", choice.resendEligibleSpecified)
            } else {
                questionObject.put("resendOTP", data.resendEligibleSpecified)
            }
            // Whether a question may be skipped comes from the question alone, never from the
            // chosen answer.
            questionObject.put("skipQuestion", data.skipEligibleSpecified)
            array.put(questionObject)
        }
        requestObject.put("IVAnswer", array)
        return crMobileRepo.validateAnswerCr(requestObject)
    }
}
