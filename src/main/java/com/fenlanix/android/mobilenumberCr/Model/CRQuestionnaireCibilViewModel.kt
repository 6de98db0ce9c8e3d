/*
 * Backs the credit report questionnaire screen: question fetches and status lookups pass straight
 * through to a CreditReportRepository4 built from the injected service, session manager and
 * application. The profileData getter reads the cached user profile off the main thread and
 * delivers it through a new LiveData. validateAnswerCr joins the server's question response with
 * the user's answers, keyed by question key, into one JSON request body and hands it to the
 * repository, whose LiveData carries the result.
 */
package com.fenlanix.android.mobilenumberCr.Model

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import com.fenlanix.android.creditReport.responseModel.AnswerChoice
import com.fenlanix.android.creditReport.responseModel.CRDetailsResponse
import com.fenlanix.android.creditReport.responseModel.QuestionData
import com.fenlanix.android.model.profileinfo.ProfileInfoData
import org.json.JSONArray
import org.json.JSONObject
import unnamed.ApiConstants
import unnamed.ApiService
import unnamed.ApplicationViewModel
import unnamed.CacheStore
import unnamed.CreditReportRepository4
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.schedulers.Schedulers
import androidx.lifecycle.MutableLiveData
import unnamed.UserSessionManager

class CRQuestionnaireCibilViewModel( ilServices : ApiService , var prefsUtil : UserSessionManager, var mApplication : Application): ApplicationViewModel(mApplication) {

    private val crMobileRepo : CreditReportRepository4 = CreditReportRepository4(ilServices,prefsUtil, mApplication)


    fun getCRQuestion(screenName : String?): LiveData<CRDetailsResponse> {
        return crMobileRepo.getCRQuestion(screenName);
    }

    

    fun getCRStatusOrQuestion(arguments : Bundle?, screenName: String?): LiveData<CRDetailsResponse> {
        return crMobileRepo.getCRStatusAndQuestion(arguments, screenName);
    }

    // Reads the cached user profile in the background and publishes it on the main thread
    val profileData : LiveData<ProfileInfoData>
        get() {
            // Each read of profileData creates a new LiveData and a new subscription, so separate
            // reads never share a value.
            val data : MutableLiveData<ProfileInfoData> = MutableLiveData()
            Observable.just(mApplication)
                .map { application -> CacheStore.read(application, "CACHE_USER_PROFILE_NEW") as ProfileInfoData }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :
                    Observer<ProfileInfoData> {
                    // An error, such as the cast in map failing on a missing or different cached
                    // value, ends the stream without setting data, so observers receive nothing.
                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {
                    }

                    override fun onSubscribe(d : Disposable) {

                    }


                    override fun onNext(profileData : ProfileInfoData) {
                        data.value = profileData
                    }
                })
            return data
        }





    fun validateAnswerCr(questionResponse : CRDetailsResponse, answerHashMap : HashMap<String,AnswerChoice>) : LiveData<CRDetailsResponse>{
        var sessionData  = JSONObject()

        sessionData.put("g_user_id", prefsUtil.userGid)
        sessionData.put("kghklkusadfasliuhadsfas", "796")
        sessionData.put(ApiConstants.KEY_CR_TYPE, "8")
        // Concatenating with an empty string sends crSource as text, and it becomes "null" when
        // crSource is null.
        sessionData.put(ApiConstants.KEY_CR_SOURCE, "" + prefsUtil.crSource)

        // ClientKey is left out entirely when absent, while ChallengeConfigGUID below is always
        // sent and falls back to an empty string.
        if(questionResponse.data?.clientKey != null)
            sessionData.put("ClientKey", questionResponse.data.clientKey)
        sessionData.put("ChallengeConfigGUID", questionResponse.data?.authQuestions?.challengeConfigGUID ?: "")

        if( questionResponse.data!=null && questionResponse.data.authQuestions!=null && questionResponse.data.authQuestions?.queueName != null)
            sessionData.put("queueName", questionResponse.data.authQuestions.queueName)
        val questionAnswer = JSONArray()

        // When there are no questions, IVAnswer is still sent as an empty array.
        if(questionResponse.data!= null && questionResponse.data.authQuestions!=null && questionResponse.data?.authQuestions?.question != null){

            for (q : QuestionData in questionResponse.data.authQuestions.question) {
                // Every question needs an entry in answerHashMap under its key; a missing answer
                // throws a NullPointerException here.
                val answer = answerHashMap[q.key]!!
                var jsonObject  = JSONObject()
                jsonObject.put("questionKey",q.key)
                jsonObject.put("answerKey", answer.answerChoiceId)
                jsonObject.put("UserInputAnswer",answer.key)
                // resendOTP is true if either side allows it: for example, answer false and
                // question true sends true, taken from the question.
                if(answer.resendEligibleSpecified)
                    jsonObject.put("resendOTP",answer.resendEligibleSpecified)
                else
                    jsonObject.put("resendOTP",q.resendEligibleSpecified)
                // The skip flag comes only from the question, never from the answer.
                jsonObject.put("skipQuestion",q.skipEligibleSpecified)
                questionAnswer.put(jsonObject)
            }
        }
        sessionData.put("IVAnswer", questionAnswer)
        return crMobileRepo.validateAnswerCr(sessionData)
    }


}
