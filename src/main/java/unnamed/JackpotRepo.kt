/*
 * Sends requests to a set of backend endpoints and hands each parsed result back as LiveData, one
 * method per response model: dashboard, leaderboard, draw summary, draw history, result reveal,
 * FAQs, winnings claim, ticket add, claim status and gold buy quotes. Every hit method except
 * hitTokenApi follows one path. It adds an IP entry to the caller's JSONObject, encrypts it with
 * CryptoUtils and posts it through ilServices with a microservice header, running the call
 * synchronously on Dispatchers.IO. It then decrypts a successful body with
 * RequestResponseConverter, or reads an error body with plain Gson, and posts the model.
 * hitTokenApi instead sends unencrypted JSON built from prefsUtil.getUserGid(). Failures are
 * reported through sendCTErrorDG, and the only state the methods share is the application,
 * ilServices and prefsUtil set in init.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.LiveData
import com.google.gson.Gson
import com.fenlanix.android.HomeRevamp.network.RequestResponseConverter
import com.fenlanix.android.HomeRevamp.repo.BaseRepository
import com.fenlanix.android.Jackpot.model.AddTicketsApiResponse
import com.fenlanix.android.Jackpot.model.ClaimTicketStatus
import com.fenlanix.android.Jackpot.model.ClaimWinningsApiResponse
import com.fenlanix.android.Jackpot.model.DrawSummaryDetailsApiResponse
import com.fenlanix.android.Jackpot.model.GetDrawHistoryApiResponse
import com.fenlanix.android.Jackpot.model.JackpotDashboardResponse
import com.fenlanix.android.Jackpot.model.JackpotLeaderBoardRes
import com.fenlanix.android.Jackpot.model.UpdateResultRevealedApiResponse
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.digitalGold.models.ILGoldBuyQuotesResponse
import com.fenlanix.android.model.BaseInfo
import com.fenlanix.android.model.creditscoreapplication.TokenResponse
import com.fenlanix.android.rezervcash.models.FaqsApiResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.util.HashMap
import androidx.lifecycle.MutableLiveData

/**
 * Each method builds its own LiveData, default BaseInfo and request body, so one call's result or
 * error info never ends up in another call's LiveData.
 */
class JackpotRepo(
    ilServices: ApiService,
    application: Application,
    prefsUtil: UserSessionManager

) : BaseRepository() {

    /**
     * The constructor parameters are not declared val, so this block is what makes them reachable
     * from the methods below. It assigns them to BaseRepository's properties, which must therefore
     * be mutable. Every request path reads application for encryption, decryption and dialogs, and
     * ilServices for the call itself.
     */
    init {
        this.application = application
        this.ilServices = ilServices
        this.prefsUtil = prefsUtil
    }

    /**
     * Records a failed request as a DG_ERROR analytics event whose only parameter, source_url, is
     * the url passed through FormatUtils().stripBaseUrl. The hit methods call it on a non-success
     * response, on a decrypted body that lacks info.status, and in their catch blocks.
     */
    private fun sendCTErrorDG(url: String) {
        val eventParams = HashMap<String, Any>()
        eventParams["source_url"] =  FormatUtils().stripBaseUrl(url)
        Analytics.pushEvent("DG_ERROR", eventParams)
    }


    /**
     * Posts the encrypted dashboard request and returns a LiveData that receives one
     * JackpotDashboardResponse, or no value at all after an exception other than a session
     * timeout. Because withContext waits for its block, this suspend call returns only after the
     * network round trip and parsing are done. The returned LiveData is never null, even though
     * the type allows it.
     */
    suspend fun hitJackpotDashBoard(
        logTag: String,
        microServiceName: String,
        url: String,
        json: JSONObject
    ): LiveData<JackpotDashboardResponse>? {
        // Created on the calling thread and filled from the IO block with postValue, the LiveData
        // setter that may be called off the main thread.
        val mutableResponse = MutableLiveData<JackpotDashboardResponse>()
        withContext(Dispatchers.IO) {
            // Fresh fallback info for this call, holding status 500 and a generic message. It is
            // attached when a decrypted body lacks info.status, rewritten to 401 after a session
            // timeout, and its message becomes the dialog text for any other exception.
            val info = BaseInfo().apply {
                status = 500
                message = "An unknown error occurred. Please try again later"
            }
            Logger3.debug(logTag, url)
            // Writes into the caller's own JSONObject, so the caller sees the extra key
            // afterwards, and JSONObject.put replaces any earlier value on a reused object. This
            // must run before encryptRequest, or the entry would be missing from the payload that
            // is sent.
            json.put(AppConstants().getIpAddressKey(), AppUtils.getPublicIpAddress())
            Logger3.debug(logTag, json.toString())
            try {
                // Encryption, the call and parsing all sit inside try, so any exception they throw
                // reaches the catch below instead of escaping the coroutine.
                val encryptData = CryptoUtils.encryptRequest(json, application)
                Logger3.debug(logTag, encryptData.toString())
                val call = ilServices.postApiDetails(
                    url, encryptData,
                    getHeaderMicroService(microServiceName)
                )
                // execute() blocks until the response arrives, which is why the whole block runs
                // under Dispatchers.IO rather than on the caller's thread.
                val response = call.execute()
                // isResponseSuccess from BaseRepository chooses between decrypting the body and
                // reading it as plain JSON. Every method in this class passes false as its second
                // argument.
                val responseModel: JackpotDashboardResponse = if (isResponseSuccess(
                        response,
                        false
                    )
                ) {
                    // The body stream is read once with string() and decrypted into the model. The
                    // cast relies on the converter returning an instance of the class it was
                    // given.
                    val jackpotDashboardResponse =
                        RequestResponseConverter.decryptJsonResponse(
                            logTag,
                            response.body()!!.string(),
                            JackpotDashboardResponse::class.java,
                            application
                        ) as JackpotDashboardResponse
                    // Example: a decrypted body with no info, or with info whose status is null,
                    // has its whole info replaced by the default (500, generic message), so any
                    // server message in it is lost. A body whose info has status 200 keeps its own
                    // info untouched.
                    if (jackpotDashboardResponse.info?.status == null) {
                        sendCTErrorDG(url)
                        jackpotDashboardResponse.info = info
                    }
                    jackpotDashboardResponse
                } else {
                    // Non-success responses are not decrypted. The body, or the error body when
                    // the body is null, is parsed as a JSON object and mapped with Gson, and its
                    // info is not back-filled. Text that is not a JSON object makes JSONObject
                    // throw, which sends control to the catch and its dialog.
                    sendCTErrorDG(url)
                    Gson().fromJson(
                        JSONObject((response.body() ?: response.errorBody())!!.string()).toString(),
                        JackpotDashboardResponse::class.java
                    )
                }
                Logger3.debug(logTag, responseModel.toString())
                // There is one postValue per successful pass. Observers receive the value only
                // once the main thread handles the post.
                mutableResponse.postValue(responseModel)

            } catch (e: Exception) {
                e.printStackTrace()
                sendCTErrorDG(url)
                // Session expiry is detected by text: any exception whose toString() contains this
                // phrase. Only in this case does the catch post a model, an empty response whose
                // info carries status 401 and the expiry message.
                if (e.toString().contains("Session Time Out 401")) {
                    info.status = 401
                    info.message = "Your session has been expired."

                    val response =
                        JackpotDashboardResponse()
                    response.info = info
                    mutableResponse.postValue(response)
                } else {
                    // Every other exception posts nothing, so the LiveData keeps no value and its
                    // observers are never called. The user sees only this dialog with the default
                    // 500 message, whatever the exception said.
                    AlertDialogHelper.showMessageDialog(
                        application.applicationContext,
                        "Alert",
                        info.message,
                        "ok"
                    )
                }
            }
        }
        // The value posted inside withContext may still be queued on the main thread when this
        // returns; callers read it with postedValue.
        return mutableResponse
    }

    /**
     * Posts the leaderboard request along the same path as hitJackpotDashBoard. Returns a LiveData
     * of JackpotLeaderBoardRes that receives one value, or none after an exception that does not
     * mention the session timeout.
     */
    suspend fun hitLeaderBoardAPI(
        logTag: String,
        microServiceName: String,
        url: String,
        json: JSONObject
    ): LiveData<JackpotLeaderBoardRes>? {
        val mutableResponse = MutableLiveData<JackpotLeaderBoardRes>()
        withContext(Dispatchers.IO) {
            // Because a new default info is built on every call, the 401 changes made in the catch
            // below never carry over into the next request.
            val info = BaseInfo().apply {
                status = 500
                message = "An unknown error occurred. Please try again later"
            }
            Logger3.debug(logTag, url)
            // As in every hit method, the IP entry is added before the log line and before
            // encryption, so both include it.
            json.put(AppConstants().getIpAddressKey(), AppUtils.getPublicIpAddress())
            Logger3.debug(logTag, json.toString())
            try {
                val encryptData = CryptoUtils.encryptRequest(json, application)
                Logger3.debug(logTag, encryptData.toString())
                val call = ilServices.postApiDetails(
                    url, encryptData,
                    getHeaderMicroService(microServiceName)
                )
                val response = call.execute()
                val responseModel: JackpotLeaderBoardRes = if (isResponseSuccess(
                        response,
                        false
                    )
                ) {
                    val jackpotLeaderBoardRes =
                        RequestResponseConverter.decryptJsonResponse(
                            logTag,
                            response.body()!!.string(),
                            JackpotLeaderBoardRes::class.java,
                            application
                        ) as JackpotLeaderBoardRes
                    // Back-filling happens only on the decrypted path. Example: a body whose info
                    // is missing ends up with status 500 and the generic message, while its other
                    // fields stay as decrypted.
                    if (jackpotLeaderBoardRes.info?.status == null) {
                        sendCTErrorDG(url)
                        jackpotLeaderBoardRes.info = info
                    }
                    jackpotLeaderBoardRes
                } else {
                    sendCTErrorDG(url)
                    // The error body is read as plain JSON, not decrypted, and Gson sets only the
                    // fields present in that JSON.
                    Gson().fromJson(
                        JSONObject((response.body() ?: response.errorBody())!!.string()).toString(),
                        JackpotLeaderBoardRes::class.java
                    )
                }
                Logger3.debug(logTag, responseModel.toString())
                mutableResponse.postValue(responseModel)

            } catch (e: Exception) {
                e.printStackTrace()
                sendCTErrorDG(url)
                // The check runs on e.toString(), so it matches the phrase in the message of any
                // exception type, not only a particular HTTP error class.
                if (e.toString().contains("Session Time Out 401")) {
                    info.status = 401
                    info.message = "Your session has been expired."
                    val response =
                        JackpotLeaderBoardRes()
                    response.info = info
                    mutableResponse.postValue(response)
                } else {
                    // No value is posted on this path, so a caller waiting on this LiveData gets
                    // no callback.
                    AlertDialogHelper.showMessageDialog(
                        application.applicationContext,
                        "Alert",
                        info.message,
                        "ok"
                    )
                }
            }
        }
        return mutableResponse
    }

    /**
     * Posts the draw summary request and returns a LiveData of DrawSummaryDetailsApiResponse.
     * Apart from the model class, it matches hitJackpotDashBoard step for step.
     */
    suspend fun hitGetDrawSummaryDetails(
        logTag: String,
        microServiceName: String,
        url: String,
        json: JSONObject
    ): LiveData<DrawSummaryDetailsApiResponse>? {
        val mutableResponse = MutableLiveData<DrawSummaryDetailsApiResponse>()
        withContext(Dispatchers.IO) {
            val info = BaseInfo().apply {
                status = 500
                message = "An unknown error occurred. Please try again later"
            }
            Logger3.debug(logTag, url)
            json.put(AppConstants().getIpAddressKey(), AppUtils.getPublicIpAddress())
            Logger3.debug(logTag, json.toString())
            try {
                // encryptRequest receives the already-stamped json together with application,
                // which the encryption step takes as its context.
                val encryptData = CryptoUtils.encryptRequest(json, application)
                Logger3.debug(logTag, encryptData.toString())
                val call = ilServices.postApiDetails(
                    url, encryptData,
                    getHeaderMicroService(microServiceName)
                )
                val response = call.execute()
                val responseModel: DrawSummaryDetailsApiResponse = if (isResponseSuccess(
                        response,
                        false
                    )
                ) {
                    val drawSummaryDetailsApiResponse =
                        RequestResponseConverter.decryptJsonResponse(
                            logTag,
                            response.body()!!.string(),
                            DrawSummaryDetailsApiResponse::class.java,
                            application
                        ) as DrawSummaryDetailsApiResponse
                    // If info.status is missing, the response gets the shared default info and an
                    // analytics event, yet it is still posted as a normal result.
                    if (drawSummaryDetailsApiResponse.info?.status == null) {
                        sendCTErrorDG(url)
                        drawSummaryDetailsApiResponse.info = info
                    }
                    drawSummaryDetailsApiResponse
                } else {
                    sendCTErrorDG(url)
                    // When both body and errorBody are null, the !! throws inside try, so this
                    // case also ends in the generic dialog with nothing posted.
                    Gson().fromJson(
                        JSONObject((response.body() ?: response.errorBody())!!.string()).toString(),
                        DrawSummaryDetailsApiResponse::class.java
                    )
                }
                Logger3.debug(logTag, responseModel.toString())
                mutableResponse.postValue(responseModel)

            } catch (e: Exception) {
                e.printStackTrace()
                sendCTErrorDG(url)
                if (e.toString().contains("Session Time Out 401")) {
                    info.status = 401
                    info.message = "Your session has been expired."
                    // The 401 response is built with the no-argument constructor, so only its info
                    // is set and every other field keeps its default.
                    val response =
                        DrawSummaryDetailsApiResponse()
                    response.info = info
                    mutableResponse.postValue(response)
                } else {
                    AlertDialogHelper.showMessageDialog(
                        application.applicationContext,
                        "Alert",
                        info.message,
                        "ok"
                    )
                }
            }
        }
        return mutableResponse
    }


    /**
     * Posts the draw history request and returns a LiveData of GetDrawHistoryApiResponse,
     * following the same encrypt, execute, decrypt or Gson, then post sequence.
     */
    suspend fun hitGetDrawHistoryApi(
        logTag: String,
        microServiceName: String,
        url: String,
        json: JSONObject
    ): LiveData<GetDrawHistoryApiResponse>? {
        val mutableResponse = MutableLiveData<GetDrawHistoryApiResponse>()
        withContext(Dispatchers.IO) {
            val info = BaseInfo().apply {
                status = 500
                message = "An unknown error occurred. Please try again later"
            }
            Logger3.debug(logTag, url)
            // Calling this twice with the same JSONObject overwrites the IP entry instead of
            // adding a second one, because JSONObject.put replaces an existing key.
            json.put(AppConstants().getIpAddressKey(), AppUtils.getPublicIpAddress())
            Logger3.debug(logTag, json.toString())
            try {
                val encryptData = CryptoUtils.encryptRequest(json, application)
                Logger3.debug(logTag, encryptData.toString())
                val call = ilServices.postApiDetails(
                    url, encryptData,
                    getHeaderMicroService(microServiceName)
                )
                val response = call.execute()
                // The success check decides whether the body goes through decryption or plain
                // Gson. The two branches cannot be swapped, because only the success branch
                // expects an encrypted body.
                val responseModel: GetDrawHistoryApiResponse = if (isResponseSuccess(
                        response,
                        false
                    )
                ) {
                    val getDrawHistoryApiResponse =
                        RequestResponseConverter.decryptJsonResponse(
                            logTag,
                            response.body()!!.string(),
                            GetDrawHistoryApiResponse::class.java,
                            application
                        ) as GetDrawHistoryApiResponse
                    // Example: a decrypted history with info.status null leaves here with
                    // info.status 500 and the generic message, and one DG_ERROR event is sent for
                    // the url.
                    if (getDrawHistoryApiResponse.info?.status == null) {
                        sendCTErrorDG(url)
                        getDrawHistoryApiResponse.info = info
                    }
                    getDrawHistoryApiResponse
                } else {
                    sendCTErrorDG(url)
                    Gson().fromJson(
                        JSONObject((response.body() ?: response.errorBody())!!.string()).toString(),
                        GetDrawHistoryApiResponse::class.java
                    )
                }
                Logger3.debug(logTag, responseModel.toString())
                mutableResponse.postValue(responseModel)

            } catch (e: Exception) {
                e.printStackTrace()
                sendCTErrorDG(url)
                // A session-timeout exception produces a posted GetDrawHistoryApiResponse whose
                // info has status 401, so observers must check info.status rather than assume a
                // history is present.
                if (e.toString().contains("Session Time Out 401")) {
                    info.status = 401
                    info.message = "Your session has been expired."

                    val response =
                        GetDrawHistoryApiResponse()
                    response.info = info
                    mutableResponse.postValue(response)
                } else {
                    AlertDialogHelper.showMessageDialog(
                        application.applicationContext,
                        "Alert",
                        info.message,
                        "ok"
                    )
                }
            }
        }
        return mutableResponse
    }

    /**
     * Posts the request that updates a result's revealed status and returns a LiveData of
     * UpdateResultRevealedApiResponse, using the same encrypted path as the other hit methods.
     */
    suspend fun hitUpdateResultRevealedStatus(
        logTag: String,
        microServiceName: String,
        url: String,
        json: JSONObject
    ): LiveData<UpdateResultRevealedApiResponse>? {
        val mutableResponse = MutableLiveData<UpdateResultRevealedApiResponse>()
        withContext(Dispatchers.IO) {
            val info = BaseInfo().apply {
                status = 500
                message = "An unknown error occurred. Please try again later"
            }
            Logger3.debug(logTag, url)
            json.put(AppConstants().getIpAddressKey(), AppUtils.getPublicIpAddress())
            Logger3.debug(logTag, json.toString())
            try {
                val encryptData = CryptoUtils.encryptRequest(json, application)
                Logger3.debug(logTag, encryptData.toString())
                val call = ilServices.postApiDetails(
                    url, encryptData,
                    getHeaderMicroService(microServiceName)
                )
                val response = call.execute()
                // The model is chosen by the success check; either branch yields a non-null
                // UpdateResultRevealedApiResponse or throws into the catch.
                val responseModel: UpdateResultRevealedApiResponse = if (isResponseSuccess(
                        response,
                        false
                    )
                ) {
                    val updateResultRevealedApiResponse =
                        RequestResponseConverter.decryptJsonResponse(
                            logTag,
                            response.body()!!.string(),
                            UpdateResultRevealedApiResponse::class.java,
                            application
                        ) as UpdateResultRevealedApiResponse
                    // The default info is attached only when the decrypted body's info.status is
                    // missing, so a server status of 0 or 500 is kept as sent.
                    if (updateResultRevealedApiResponse.info?.status == null) {
                        sendCTErrorDG(url)
                        updateResultRevealedApiResponse.info = info
                    }
                    updateResultRevealedApiResponse
                } else {
                    sendCTErrorDG(url)
                    Gson().fromJson(
                        JSONObject((response.body() ?: response.errorBody())!!.string()).toString(),
                        UpdateResultRevealedApiResponse::class.java
                    )
                }
                Logger3.debug(logTag, responseModel.toString())
                // Observers receive the update result only after this post is dispatched on the
                // main thread.
                mutableResponse.postValue(responseModel)

            } catch (e: Exception) {
                e.printStackTrace()
                sendCTErrorDG(url)
                // On session expiry the same default info object is changed to 401 and attached to
                // a new empty response, and that response is posted.
                if (e.toString().contains("Session Time Out 401")) {
                    info.status = 401
                    info.message = "Your session has been expired."
                    val response =
                        UpdateResultRevealedApiResponse()
                    response.info = info
                    mutableResponse.postValue(response)
                } else {
                    AlertDialogHelper.showMessageDialog(
                        application.applicationContext,
                        "Alert",
                        info.message,
                        "ok"
                    )
                }
            }
        }
        return mutableResponse
    }

    /**
     * Posts the FAQs request and returns a LiveData of FaqsApiResponse, following the same
     * encrypted request and parsing steps.
     */
    suspend fun hitFaqsApi(
        logTag: String,
        microServiceName: String,
        url: String,
        json: JSONObject
    ): LiveData<FaqsApiResponse>? {
        val mutableResponse = MutableLiveData<FaqsApiResponse>()
        withContext(Dispatchers.IO) {
            val info = BaseInfo().apply {
                status = 500
                message = "An unknown error occurred. Please try again later"
            }
            Logger3.debug(logTag, url)
            json.put(AppConstants().getIpAddressKey(), AppUtils.getPublicIpAddress())
            Logger3.debug(logTag, json.toString())
            try {
                val encryptData = CryptoUtils.encryptRequest(json, application)
                Logger3.debug(logTag, encryptData.toString())
                val call = ilServices.postApiDetails(
                    url, encryptData,
                    getHeaderMicroService(microServiceName)
                )
                val response = call.execute()
                // FaqsApiResponse is produced by decryption on success or by Gson from the plain
                // error JSON otherwise.
                val responseModel: FaqsApiResponse = if (isResponseSuccess(
                        response,
                        false
                    )
                ) {
                    val faqsApiResponse =
                        RequestResponseConverter.decryptJsonResponse(
                            logTag,
                            response.body()!!.string(),
                            FaqsApiResponse::class.java,
                            application
                        ) as FaqsApiResponse
                    // A FAQ body without info.status gets the default 500 info attached, so
                    // observers see an error status even though the call succeeded.
                    if (faqsApiResponse.info?.status == null) {
                        sendCTErrorDG(url)
                        faqsApiResponse.info = info
                    }
                    faqsApiResponse
                } else {
                    sendCTErrorDG(url)
                    Gson().fromJson(
                        JSONObject((response.body() ?: response.errorBody())!!.string()).toString(),
                        FaqsApiResponse::class.java
                    )
                }
                Logger3.debug(logTag, responseModel.toString())
                mutableResponse.postValue(responseModel)

            } catch (e: Exception) {
                // In this catch the analytics event is sent before the stack trace is printed. The
                // order has no effect on what is posted or shown.
                sendCTErrorDG(url)
                e.printStackTrace()
                if (e.toString().contains("Session Time Out 401")) {
                    info.status = 401
                    info.message = "Your session has been expired."
                    // Only info is filled on this empty response, so observers reading the FAQ
                    // fields get whatever FaqsApiResponse's constructor leaves there.
                    val response = FaqsApiResponse()
                    response.info = info
                    mutableResponse.postValue(response)
                } else {
                    AlertDialogHelper.showMessageDialog(
                        application.applicationContext,
                        "Alert",
                        info.message,
                        "ok"
                    )
                }
            }
        }
        return mutableResponse
    }

    /**
     * Posts a winnings claim and returns a LiveData of ClaimWinningsApiResponse. It runs the
     * request once, with no retry, so a failure yields either a posted error model or nothing.
     */
    suspend fun hitClaimWinningsApi(
        logTag: String,
        microServiceName: String,
        url: String,
        json: JSONObject
    ): LiveData<ClaimWinningsApiResponse>? {
        val mutableResponse = MutableLiveData<ClaimWinningsApiResponse>()
        withContext(Dispatchers.IO) {
            val info = BaseInfo().apply {
                status = 500
                message = "An unknown error occurred. Please try again later"
            }
            Logger3.debug(logTag, url)
            // The claim payload sent to the server is the caller's json plus the IP entry,
            // encrypted as a whole.
            json.put(AppConstants().getIpAddressKey(), AppUtils.getPublicIpAddress())
            Logger3.debug(logTag, json.toString())
            try {
                val encryptData = CryptoUtils.encryptRequest(json, application)
                Logger3.debug(logTag, encryptData.toString())
                val call = ilServices.postApiDetails(
                    url, encryptData,
                    getHeaderMicroService(microServiceName)
                )
                val response = call.execute()
                val responseModel: ClaimWinningsApiResponse = if (isResponseSuccess(
                        response,
                        false
                    )
                ) {
                    val claimWinningsApiResponse =
                        RequestResponseConverter.decryptJsonResponse(
                            logTag,
                            response.body()!!.string(),
                            ClaimWinningsApiResponse::class.java,
                            application
                        ) as ClaimWinningsApiResponse
                    // Back-fills the default info when the decrypted claim response has no status,
                    // so observers always find a non-null info.status on this path.
                    if (claimWinningsApiResponse.info?.status == null) {
                        sendCTErrorDG(url)
                        claimWinningsApiResponse.info = info
                    }
                    claimWinningsApiResponse
                } else {
                    sendCTErrorDG(url)
                    // For a non-success claim, the model comes straight from the server's plain
                    // JSON, and its info is used as sent.
                    Gson().fromJson(
                        JSONObject((response.body() ?: response.errorBody())!!.string()).toString(),
                        ClaimWinningsApiResponse::class.java
                    )
                }
                Logger3.debug(logTag, responseModel.toString())
                mutableResponse.postValue(responseModel)

            } catch (e: Exception) {
                sendCTErrorDG(url)
                e.printStackTrace()
                // Only an exception whose text contains the session phrase posts a claim response;
                // any other failure leaves the LiveData without a value.
                if (e.toString().contains("Session Time Out 401")) {
                    info.status = 401
                    info.message = "Your session has been expired."

                    val response =
                        ClaimWinningsApiResponse()
                    response.info = info
                    mutableResponse.postValue(response)
                } else {
                    AlertDialogHelper.showMessageDialog(
                        application.applicationContext,
                        "Alert",
                        info.message,
                        "ok"
                    )
                }
            }
        }
        return mutableResponse
    }

    /**
     * Posts a request that adds tickets to a draw and returns a LiveData of AddTicketsApiResponse,
     * using the shared encrypted path.
     */
    suspend fun hitAddTicketsTODrawApi(
        logTag: String,
        microServiceName: String,
        url: String,
        json: JSONObject
    ): LiveData<AddTicketsApiResponse>? {
        val mutableResponse = MutableLiveData<AddTicketsApiResponse>()
        withContext(Dispatchers.IO) {
            val info = BaseInfo().apply {
                status = 500
                message = "An unknown error occurred. Please try again later"
            }
            Logger3.debug(logTag, url)
            json.put(AppConstants().getIpAddressKey(), AppUtils.getPublicIpAddress())
            Logger3.debug(logTag, json.toString())
            try {
                val encryptData = CryptoUtils.encryptRequest(json, application)
                Logger3.debug(logTag, encryptData.toString())
                val call = ilServices.postApiDetails(
                    url, encryptData,
                    getHeaderMicroService(microServiceName)
                )
                val response = call.execute()
                // The blocking call has already completed by this point, so branching here cannot
                // race with the network request.
                val responseModel: AddTicketsApiResponse = if (isResponseSuccess(
                        response,
                        false
                    )
                ) {
                    val addTicketsApiResponse =
                        RequestResponseConverter.decryptJsonResponse(
                            logTag,
                            response.body()!!.string(),
                            AddTicketsApiResponse::class.java,
                            application
                        ) as AddTicketsApiResponse
                    // Example: an add-tickets response decrypted with info absent gets status 500
                    // and the generic message, and the url is reported once through sendCTErrorDG.
                    if (addTicketsApiResponse.info?.status == null) {
                        sendCTErrorDG(url)
                        addTicketsApiResponse.info = info
                    }
                    addTicketsApiResponse
                } else {
                    sendCTErrorDG(url)
                    // The error branch trusts the JSON shape of the body or error body. A
                    // non-object body throws and shows the dialog instead of posting a response.
                    Gson().fromJson(
                        JSONObject((response.body() ?: response.errorBody())!!.string()).toString(),
                        AddTicketsApiResponse::class.java
                    )
                }
                Logger3.debug(logTag, responseModel.toString())
                mutableResponse.postValue(responseModel)

            } catch (e: Exception) {
                e.printStackTrace()
                sendCTErrorDG(url)
                // After a session timeout, observers receive an AddTicketsApiResponse whose info
                // holds status 401 and the expiry message.
                if (e.toString().contains("Session Time Out 401")) {
                    info.status = 401
                    info.message = "Your session has been expired."

                    val response =
                        AddTicketsApiResponse()
                    response.info = info
                    mutableResponse.postValue(response)
                } else {
                    AlertDialogHelper.showMessageDialog(
                        application.applicationContext,
                        "Alert",
                        info.message,
                        "ok"
                    )
                }

            }
        }
        return mutableResponse
    }

    /**
     * Posts the claim-status request and returns a LiveData of ClaimTicketStatus, built by the
     * same steps as the other hit methods.
     */
    suspend fun hitClaimPopUp(
        logTag: String,
        microServiceName: String,
        url: String,
        json: JSONObject
    ): LiveData<ClaimTicketStatus>? {
        val mutableResponse = MutableLiveData<ClaimTicketStatus>()
        withContext(Dispatchers.IO) {
            val info = BaseInfo().apply {
                status = 500
                message = "An unknown error occurred. Please try again later"
            }
            Logger3.debug(logTag, url)
            // The IP entry is again added to the caller's json in place before encryption.
            json.put(AppConstants().getIpAddressKey(), AppUtils.getPublicIpAddress())
            Logger3.debug(logTag, json.toString())
            try {
                val encryptData = CryptoUtils.encryptRequest(json, application)
                Logger3.debug(logTag, encryptData.toString())
                val call = ilServices.postApiDetails(
                    url, encryptData,
                    getHeaderMicroService(microServiceName)
                )
                val response = call.execute()
                val responseModel: ClaimTicketStatus = if (isResponseSuccess(
                        response,
                        false
                    )
                ) {
                    val claimTicketStatus =
                        RequestResponseConverter.decryptJsonResponse(
                            logTag,
                            response.body()!!.string(),
                            ClaimTicketStatus::class.java,
                            application
                        ) as ClaimTicketStatus
                    // A missing info.status triggers both the analytics event and the default
                    // info. A present status, of any value, is left as the server sent it.
                    if (claimTicketStatus.info?.status == null) {
                        sendCTErrorDG(url)
                        claimTicketStatus.info = info
                    }
                    claimTicketStatus
                } else {
                    sendCTErrorDG(url)
                    // The body is preferred over the error body when both exist. Either is
                    // converted to a JSONObject and back to text before Gson maps it.
                    Gson().fromJson(
                        JSONObject((response.body() ?: response.errorBody())!!.string()).toString(),
                        ClaimTicketStatus::class.java
                    )
                }
                Logger3.debug(logTag, responseModel.toString())
                mutableResponse.postValue(responseModel)
            } catch (e: Exception) {
                e.printStackTrace()
                sendCTErrorDG(url)
                // The 401 branch posts a fresh ClaimTicketStatus carrying only the 401 info. Every
                // other exception shows the dialog and posts nothing.
                if (e.toString().contains("Session Time Out 401")) {
                    info.status = 401
                    info.message = "Your session has been expired."

                    val response =
                        ClaimTicketStatus()
                    response.info = info
                    mutableResponse.postValue(response)
                } else {
                    AlertDialogHelper.showMessageDialog(
                        application.applicationContext,
                        "Alert",
                        info.message,
                        "ok"
                    )
                }

            }
        }
        return mutableResponse
    }

    /**
     * Posts a gold buy quote request and returns a LiveData of ILGoldBuyQuotesResponse. The
     * assignment of a BaseInfo below shows that this model's info property accepts the same type
     * as the other models.
     */
    suspend fun hitGetGoldBuyQuotesApi(
        logTag: String,
        microServiceName: String,
        url: String,
        json: JSONObject
    ): LiveData<ILGoldBuyQuotesResponse>? {
        val mutableResponse = MutableLiveData<ILGoldBuyQuotesResponse>()
        withContext(Dispatchers.IO) {
            val info = BaseInfo().apply {
                status = 500
                message = "An unknown error occurred. Please try again later"
            }
            Logger3.debug(logTag, url)
            json.put(AppConstants().getIpAddressKey(), AppUtils.getPublicIpAddress())
            Logger3.debug(logTag, json.toString())
            try {
                val encryptData = CryptoUtils.encryptRequest(json, application)
                Logger3.debug(logTag, encryptData.toString())
                val call = ilServices.postApiDetails(
                    url, encryptData,
                    getHeaderMicroService(microServiceName)
                )
                val response = call.execute()
                // This method follows the same decrypt-on-success and Gson-on-error split as the
                // jackpot methods; only the model class differs.
                val responseModel: ILGoldBuyQuotesResponse = if (isResponseSuccess(
                        response,
                        false
                    )
                ) {
                    val ilGoldBuyQuotesResponse =
                        RequestResponseConverter.decryptJsonResponse(
                            logTag,
                            response.body()!!.string(),
                            ILGoldBuyQuotesResponse::class.java,
                            application
                        ) as ILGoldBuyQuotesResponse
                    // Example: a quote response decrypted without info.status is posted with
                    // status 500 and the generic message, so a caller checking status treats it as
                    // an error.
                    if (ilGoldBuyQuotesResponse.info?.status == null) {
                        sendCTErrorDG(url)
                        ilGoldBuyQuotesResponse.info = info
                    }
                    ilGoldBuyQuotesResponse
                } else {
                    sendCTErrorDG(url)
                    Gson().fromJson(
                        JSONObject((response.body() ?: response.errorBody())!!.string()).toString(),
                        ILGoldBuyQuotesResponse::class.java
                    )
                }
                Logger3.debug(logTag, responseModel.toString())
                mutableResponse.postValue(responseModel)
            } catch (e: Exception) {
                sendCTErrorDG(url)
                e.printStackTrace()
                // A session-timeout exception posts an empty quote response with status 401. Other
                // exceptions fall through to the generic dialog.
                if (e.toString().contains("Session Time Out 401")) {
                    info.status = 401
                    info.message = "Your session has been expired."
                    val response = ILGoldBuyQuotesResponse()
                    response.info = info
                    mutableResponse.postValue(response)
                } else {
                    AlertDialogHelper.showMessageDialog(
                        application.applicationContext,
                        "Alert",
                        info.message,
                        "ok"
                    )
                }
            }
        }
        return mutableResponse
    }

    /**
     * Fetches a TokenResponse for the stored user and returns a LiveData of a nullable value, so a
     * non-success response is posted as null rather than as a model carrying error info. The
     * returned LiveData itself is never null.
     */
    suspend fun hitTokenApi(): LiveData<TokenResponse?>? {

        val mutableUserDetails = MutableLiveData<TokenResponse?>()
        val url = ApiConstants.TOKEN_URL

        // The body holds only GUserId, read from prefsUtil.getUserGid(). It is built before the
        // switch to IO, on the caller's thread.
        val jsonObject = JSONObject()
        jsonObject.put(
            "GUserId",
            prefsUtil.getUserGid()
        )

        withContext(Dispatchers.IO) {
            val info = BaseInfo().apply {
                status = 500
                message = "An unknown error occurred. Please try again later"
            }

            try {
                val json = jsonObject.toString()
                // Unlike the hit methods, this body is sent as plain application/json without
                // CryptoUtils. It goes through postRequestBody with getHeader() instead of a
                // microservice header, and no IP entry is added.
                val body = json.toRequestBody("application/json".toMediaType())
                val call = ilServices.postRequestBody(url, body, getHeader())
                val response = call.execute()
                if (isResponseSuccess(
                        response,
                        false
                    )
                ) {
                    // The response is still decrypted like the others, under the fixed log tag
                    // LLPersonal instead of a caller-supplied tag.
                    val tokenResponse =
                        RequestResponseConverter.decryptJsonResponse(
                            "LLPersonal",
                            response.body()!!.string(),
                            TokenResponse::class.java,
                            application
                        ) as TokenResponse
                    // As in the hit methods, a token response without info.status gets the default
                    // 500 info before it is posted.
                    if (tokenResponse.info?.status == null) {
                        sendCTErrorDG(url)
                        tokenResponse.info = info
                    }
                    mutableUserDetails.postValue(tokenResponse)
                } else {
                    // A non-success response posts null and never reads the error body, so
                    // observers must treat null as a failure.
                    sendCTErrorDG(url)
                    mutableUserDetails.postValue(null)
                }
            } catch (e: Exception) {
                // There is no session-timeout branch here: any exception, including one mentioning
                // 401, shows the generic dialog and posts nothing.
                e.printStackTrace()
                sendCTErrorDG(url)
                AlertDialogHelper.showMessageDialog(
                    application.applicationContext,
                    "Alert",
                    info.message,
                    "ok"
                )
            }
        }
        // The LiveData is returned after the IO block finishes. It may hold a TokenResponse, null
        // after a non-success response, or no value after an exception.
        return mutableUserDetails
    }


}
