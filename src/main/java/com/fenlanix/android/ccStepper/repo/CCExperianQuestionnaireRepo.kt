/*
 * Fetches the Experian authentication questions for the CC stepper and submits the user's answers.
 * It builds JSON requests, encrypts them with CryptoUtils, posts them through one ApiService and
 * decrypts the replies into CRDetailsResponse. Each public method wraps a blocking call in a
 * one-item Observable. That call is hitCRStatusApi, hitRetryApi or the method's own inline
 * request. Its map step runs on an io thread, and the result or an error object is then set on a
 * fresh LiveData on the main thread. Server statuses outside each method's accepted set are
 * thrown, so they reach onError and become an error info. With no network, no request is made and
 * a status 500 response is set at once.
 */
package com.fenlanix.android.ccStepper.repo

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import com.google.gson.Gson
import com.fenlanix.android.HomeRevamp.network.RequestResponseConverter
import com.fenlanix.android.HomeRevamp.repo.BaseException
import com.fenlanix.android.HomeRevamp.repo.BaseRepository
import com.fenlanix.android.R
import com.fenlanix.android.creditReport.responseModel.CRDetailsResponse
import com.fenlanix.android.creditReport.responseModel.CRStatusResponse
import com.fenlanix.android.model.BaseInfo
import com.fenlanix.android.model.creditscoreapplication.QuestionnaireRequest
import java.io.IOException
import org.json.JSONObject
import retrofit2.Response
import unnamed.ApiConstants
import unnamed.ApiService
import unnamed.Analytics
import unnamed.AppUtils
import unnamed.BaseApiActivity
import unnamed.CryptoUtils
import unnamed.Logger3
import unnamed.NetworkUtils2
import unnamed.QuestionView
import unnamed.UserSessionManager
import androidx.lifecycle.MutableLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import okhttp3.ResponseBody

/**
 * Repository for the Experian questionnaire in the CC stepper. Each public call returns a LiveData
 * that receives either the response or an error response whose info is built by
 * getBaseInfoOnError. Requests run on Schedulers.io(), and results are posted from AndroidSchedulers.mainThread().
 */
internal class CCExperianQuestionnaireRepo(
    ilServices: ApiService,
    prefsUtil: UserSessionManager,
    application: Application
) : BaseRepository() {
    /**
     * Copies the constructor arguments into the fields inherited from BaseRepository; prefsUtil
     * supplies userGid, and application supplies the encryption context and string resources for
     * every request below.
     */
    init {
        this.ilServices = ilServices
        this.application = application
        this.prefsUtil = prefsUtil
    }

    /**
     * Holds the same ApiService passed in as ilServices, and every request in this class goes
     * through its postApiDetails; checkNotNull on it throws IllegalStateException if it has been
     * set to null.
     */
    private var crMobileServices: ApiService? = ilServices

    /**
     * Blocking call, since execute() runs synchronously; it is only called from inside a map step
     * that runs on Schedulers.io(). Returns null when isResponseSuccess rejects the HTTP response. Throws
     * BaseException with the server message when info.status is anything but 100.
     */
    private fun hitCRStatusApi(api: String?): CRStatusResponse? {
        // The request carries only the user id plus the fixed client fields that every request in
        // this class repeats; it is logged, encrypted and posted to the api path the caller
        // supplies.
        val statusRequest = JSONObject()
        statusRequest.put(ApiConstants.USER_GID, prefsUtil.userGid)
        statusRequest.put("D", "A")
        statusRequest.put("v", "7.5.0")
        statusRequest.put(ApiConstants.APP_VERSION_CODE, "489")
        statusRequest.put(ApiConstants.SOURCE_TYPE, "3")
        Logger3.log("FragQuestionnaire", api)
        Logger3.log("FragQuestionnaire", statusRequest.toString())
        val req: HashMap<String, Any> =
            CryptoUtils.encryptRequest(statusRequest, application)
        Logger3.log("FragQuestionnaire", req.toString())
        val combinedCall: retrofit2.Call<ResponseBody> =
            checkNotNull(crMobileServices).postApiDetails(api, req, getHeaderCr("FragQuestionnaire"))
        val responseObj = combinedCall.execute()
        // The body is read and decrypted only after isResponseSuccess accepts the response;
        // checkNotNull throws if that accepted response has no body.
        return if (isResponseSuccess(responseObj, true)) {
            val combinedResponse =
                RequestResponseConverter.decryptJsonResponse(
                    "FragQuestionnaire",
                    checkNotNull(responseObj.body()).string(),
                    CRStatusResponse::class.java,
                    application
                )
            // Only status 100 is returned; any other status becomes a BaseException carrying the
            // server message, which the calling map step turns into an onError.
            if ((combinedResponse as CRStatusResponse).info.status == 100) {
                combinedResponse
            } else {
                throw BaseException(combinedResponse.info.message)
            }
        } else {
            null
        }
    }

    /**
     * Blocking request to ApiConstants.CR_RETRY_API that returns the decrypted CRDetailsResponse,
     * or null when isResponseSuccess rejects the HTTP response; it must run off the main thread,
     * as both public callers do inside a map step on Schedulers.io().
     */
    private fun hitRetryApi(): CRDetailsResponse? {
        var combinedResponse = CRDetailsResponse()
        val requestObj = JSONObject()
        requestObj.put(ApiConstants.USER_GID, prefsUtil.userGid)
        requestObj.put("exp_retry", "auth")
        requestObj.put("kghklkusadfasliuhadsfas", "1")
        requestObj.put(ApiConstants.CR_PARTNER_ID, "9")
        requestObj.put(ApiConstants.CR_PARTNER_FLAG, "1")
        requestObj.put(ApiConstants.CR_PARTNER_REF, "")

        requestObj.put("D", "A")
        requestObj.put("v", "7.5.0")
        requestObj.put(ApiConstants.APP_VERSION_CODE, "489")
        requestObj.put(ApiConstants.SOURCE_TYPE, "3")

        val api = ApiConstants.CR_RETRY_API
        Logger3.log("FragQuestionnaire", api)
        Logger3.log("FragQuestionnaire", requestObj.toString())
        val req =
            CryptoUtils.encryptRequest(requestObj, application)
        Logger3.log("FragQuestionnaire", req.toString())
        val combinedCall =
            checkNotNull(crMobileServices).postApiDetails(api, req, getHeaderCr("FragQuestionnaire"))

        val responseObj: Response<ResponseBody> = combinedCall.execute()

        if (isResponseSuccess(responseObj, true)) {
            combinedResponse = RequestResponseConverter.decryptJsonResponse(
                "FragQuestionnaire",
                checkNotNull(responseObj.body()).string(),
                CRDetailsResponse::class.java,
                application
            ) as CRDetailsResponse
            // Accepted statuses are 50, 100 to 104, 106 and 107; any other, for example 105,
            // throws a BaseException with the server message.
            when (combinedResponse.info.status) {
                50, 100, 101, 102, 103, 104, 106, 107 -> {
                }

                else -> throw BaseException(combinedResponse.info.message)
            }
            // When the payload holds questionToCustomer, the response is returned unchanged.
            // Otherwise, status 102 with canRetry() true throws an IOException with the generic
            // error string, and status 100 drops data so callers see a result without questions.
            // Other accepted statuses pass through as they are.
            if (combinedResponse.data != null && combinedResponse.data.payload != null && combinedResponse.data.payload.questionToCustomer != null) {
            } else if (combinedResponse.info.status == 102 && combinedResponse.info.canRetry()) {
                throw IOException(application.resources.getString(R.string.error))
            } else if (combinedResponse.info.status == 100) {
                combinedResponse.data = null
            }
            return combinedResponse
        }
        // In getCRQuestion this null makes checkNotNull throw IllegalStateException; in
        // getCRStatusAndQuestion RxJava 2 rejects a null from map as a NullPointerException.
        // Either way the caller's onError builds the error response.
        return null
    }

    /**
     * Fetches the next question set through hitRetryApi; each call returns a new LiveData that
     * receives exactly one value: the response, an error response, or the no-network status 500.
     * screenName enters the stream but the map step does not read it.
     */
    fun getCRQuestion(screenName: String): LiveData<CRDetailsResponse> {
        val liveData =
            MutableLiveData<CRDetailsResponse>()
        // Connectivity is checked only once, before subscribing; a connection lost later surfaces
        // as an IOException from execute(), which reaches onError.
        if (NetworkUtils2.isConnected(application)) {
            Observable.just(screenName)
                .map<CRDetailsResponse> { it: String -> checkNotNull(hitRetryApi()) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<CRDetailsResponse> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {}
                    // Every throwable from the map step, including BaseException, IOException and
                    // IllegalStateException, lands here and becomes a new CRDetailsResponse whose
                    // only set field is info, so observers must check info.status before reading
                    // data.
                    override fun onError(e: Throwable) {
                        val error = CRDetailsResponse()
                        error.info =
                            getBaseInfoOnError("Questionnaire", ApiConstants.CR_RETRY_API, e)
                        liveData.setValue(error)
                    }

                    override fun onNext(response: CRDetailsResponse) {
                        liveData.setValue(response)
                    }
                })
        } else {
            // setValue runs on the calling thread here, so this method must be called from the
            // main thread, as LiveData.setValue requires.
            val error = CRDetailsResponse()
            val info = BaseInfo()
            info.status = 500
            info.message = application.resources
                .getString(R.string.no_network_connection_v2)
            error.info = info
            liveData.setValue(error)
        }
        return liveData
    }

    /**
     * Chooses its source from params. A JSON string under response_data is parsed with no request
     * at all, and a URL key triggers the status call. Null params, or params with neither key, go
     * straight to hitRetryApi.
     */
    fun getCRStatusAndQuestion(
        params: Bundle?,
        fbId: String?
    ): LiveData<CRDetailsResponse> {
        val liveData =
            MutableLiveData<CRDetailsResponse>()
        if (NetworkUtils2.isConnected(application)) {
            Observable.just(params ?: Bundle())
                .map<CRDetailsResponse> { it: Bundle ->
                    val combinedResponse: CRDetailsResponse
                    if (it.containsKey("response_data")) {
                        combinedResponse = Gson().fromJson(
                            it.getString("response_data"),
                            CRDetailsResponse::class.java
                        )
                        // The analytics event is recorded only on this cached-response path, not
                        // after a network call.
                        Analytics.track(
                            fbId,
                            "Application Complete",
                            "CR",
                            "EX",
                            AppUtils.appendXsell(application, "CR"),
                            "5"
                        )
                        combinedResponse
                    } else if (it.containsKey(BaseApiActivity.URL)) {
                        combinedResponse = CRDetailsResponse()
                        val temp: CRStatusResponse =
                            checkNotNull(hitCRStatusApi(it.getString(BaseApiActivity.URL)))
                        // Builds the result from the status reply: exp_ques becomes data,
                        // exp_status overwrites info.status, and cr_source is copied into data
                        // only when data is not null.
                        combinedResponse.data = temp.data.exp_ques
                        combinedResponse.info = temp.info
                        combinedResponse.info.status = temp.data.exp_status
                        combinedResponse.data?.cr_source = temp.data.cr_source
                        val question = temp.data.exp_ques
                        // Only exp_status 103 or 107 can keep questions. For example, 103 with
                        // questionToCustomer present is returned with status rewritten to 107, and
                        // 107 with no questions and retry "1" fetches them through hitRetryApi.
                        // Likewise, 103 with no questions, or 107 with any other retry value,
                        // returns status 100 with no data.
                        if (temp.data.exp_status == 103 || temp.data.exp_status == 107) {
                            if (question != null && question.payload != null && question.payload.questionToCustomer != null) {
                                combinedResponse.info.status = 107
                                combinedResponse
                            } else if (temp.data.exp_status == 107 && temp.data.retry == "1") {
                                hitRetryApi()
                            } else {
                                combinedResponse.data = null
                                combinedResponse.info.status = 100
                                combinedResponse
                            }
                        } else {
                            // Every other exp_status, for instance 104, is reported as status 100
                            // with data cleared.
                            combinedResponse.data = null
                            combinedResponse.info.status = 100
                            combinedResponse
                        }
                    } else {
                        hitRetryApi()
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<CRDetailsResponse> {
                    override fun onComplete() {}
                    override fun onSubscribe(d: Disposable) {}
                    // Errors here are labelled with the fixed text status+Question rather than the
                    // URL that was actually called.
                    override fun onError(e: Throwable) {
                        val error = CRDetailsResponse()
                        error.info =
                            getBaseInfoOnError("Questionnaire", "status+Question", e)
                        liveData.setValue(error)
                    }

                    override fun onNext(response: CRDetailsResponse) {
                        liveData.setValue(response)
                    }
                })
        } else {
            val error = CRDetailsResponse()
            val info = BaseInfo()
            info.status = 500
            info.message = application.resources
                .getString(R.string.no_network_connection_v2)
            error.info = info
            liveData.setValue(error)
        }
        return liveData
    }

    /**
     * Posts the user's selected answers, with the identifiers carried in questionRequestData, to
     * ApiConstants.URL_CR_QUESTION; it returns a new LiveData that gets the decrypted reply or an
     * error response.
     */
    fun validateAnswerCr(questionRequestData: QuestionnaireRequest): LiveData<CRDetailsResponse> {
        val liveData =
            MutableLiveData<CRDetailsResponse>()
        if (NetworkUtils2.isConnected(application)) {
            Observable.just(questionRequestData)
                .map<CRDetailsResponse> { questionRequest: QuestionnaireRequest ->
                    val questionObjList: List<QuestionView> =
                        questionRequest.questionObjList
                    val jsonAnswer = JSONObject()
                    jsonAnswer.put(ApiConstants.USER_GID, prefsUtil.userGid)
                    jsonAnswer.put("kghklkusadfasliuhadsfas", "796")
                    jsonAnswer.put(ApiConstants.F1_DT, questionRequest.f1Dt)
                    jsonAnswer.put(ApiConstants.F2_DT, questionRequest.f2Dt)
                    jsonAnswer.put(ApiConstants.QID, questionRequest.qid)
                    jsonAnswer.put(ApiConstants.RESPONSE_JSON, questionRequest.responseJson)
                    jsonAnswer.put(ApiConstants.STG2_ID, questionRequest.stg2Id)
                    jsonAnswer.put(ApiConstants.STG_ONE_HIT_ID, questionRequest.stgOneHitId)
                    jsonAnswer.put(ApiConstants.STG_TWO_HIT_ID, questionRequest.stgTwoHitId)
                    jsonAnswer.put("cookiesvalue", questionRequest.cookievalue)
                    // The first answer is always sent, so an empty questionObjList throws
                    // IndexOutOfBoundsException, which reaches onError. A second answer is added
                    // only when the list has at least two items, and items past the second are
                    // never sent.
                    jsonAnswer.put(ApiConstants.ANSWER_ONE, questionObjList[0].getSelectedAnswer())
                    jsonAnswer.put(ApiConstants.CR_PARTNER_ID, "9")
                    jsonAnswer.put(ApiConstants.CR_PARTNER_FLAG, "1")
                    jsonAnswer.put(ApiConstants.CR_PARTNER_REF, "")
                    if (questionObjList.size > 1) {
                        jsonAnswer.put(ApiConstants.ANSWER_TWO, questionObjList[1].getSelectedAnswer())
                    }
                    jsonAnswer.put("D", "A")
                    jsonAnswer.put("v", "7.5.0")
                    jsonAnswer.put(ApiConstants.APP_VERSION_CODE, "489")
                    jsonAnswer.put(ApiConstants.SOURCE_TYPE, "3")
                    Logger3.log("FragQuestionnaire", ApiConstants.URL_CR_QUESTION)
                    val req = CryptoUtils.encryptRequest(jsonAnswer, application)
                    Logger3.log("FragQuestionnaire", req.toString())
                    val combinedCall = checkNotNull(crMobileServices).postApiDetails(
                        ApiConstants.URL_CR_QUESTION,
                        req,
                        getHeaderCr("FragQuestionnaire")
                    )
                    val responseObj = combinedCall.execute()
                    // This stays null when isResponseSuccess rejects the response, and RxJava 2
                    // reports a null returned from map through onError as a NullPointerException.
                    var combinedResponse: CRDetailsResponse? = null
                    if (isResponseSuccess(responseObj, true)) {
                        combinedResponse =
                            RequestResponseConverter.decryptJsonResponse(
                                "FragQuestionnaire",
                                checkNotNull(responseObj.body()).string(),
                                CRDetailsResponse::class.java,
                                application
                            ) as CRDetailsResponse
                        // Unlike hitRetryApi, this set also accepts status 10, and it rejects
                        // other statuses with a plain Exception instead of BaseException.
                        when (combinedResponse.info.status) {
                            10, 50, 100, 101, 102, 103, 104, 106, 107 -> {
                            }

                            else -> throw Exception(combinedResponse.info.message)
                        }
                    }
                    combinedResponse
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<CRDetailsResponse> {
                    override fun onComplete() {}
                    override fun onSubscribe(d: Disposable) {}
                    // The error is labelled with QuestionnaireAns and the answer URL so it can be
                    // told apart from the two fetch calls.
                    override fun onError(e: Throwable) {
                        val exp = CRDetailsResponse()
                        exp.info = getBaseInfoOnError(
                            "QuestionnaireAns",
                            ApiConstants.URL_CR_QUESTION,
                            e
                        )
                        liveData.setValue(exp)
                    }

                    override fun onNext(response: CRDetailsResponse) {
                        liveData.setValue(response)
                    }
                })
        } else {
            val error = CRDetailsResponse()
            val info = BaseInfo()
            info.status = 500
            info.message = application.resources
                .getString(R.string.no_network_connection_v2)
            error.info = info
            liveData.setValue(error)
        }
        return liveData
    }
}
