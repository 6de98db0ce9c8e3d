/*
 * Wraps the gold feature's network calls in suspend methods that each return a LiveData of one
 * response model. Every request method follows one path: it creates an empty MutableLiveData,
 * switches to Dispatchers.IO with withContext, hands the call's inputs and that LiveData to a
 * helper, then returns the same LiveData once the helper returns. The helpers share state through
 * the repository: the init block stores the service, application and session manager in
 * BaseRepository's fields, and most helpers also receive this@ILGoldRepo. Only hitTokenApi builds
 * its own url and body; every other method takes them from its caller.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.LiveData
import com.fenlanix.android.HomeRevamp.repo.BaseRepository
import com.fenlanix.android.digitalGold.models.AddBankDetailsAPIResponse
import com.fenlanix.android.digitalGold.models.ILGTransactionHistoryAPIResponse
import com.fenlanix.android.digitalGold.models.ILGoldBuyQuotesResponse
import com.fenlanix.android.digitalGold.models.ILGoldCancelAcceptGiftAPIResponse
import com.fenlanix.android.digitalGold.models.ILGoldCreateGiftApiResponse
import com.fenlanix.android.digitalGold.models.ILGoldDashboardResponse
import com.fenlanix.android.digitalGold.models.ILGoldFlyyReg
import com.fenlanix.android.digitalGold.models.ILGoldPaymentStatus
import com.fenlanix.android.digitalGold.models.ILGoldPrefillResponse
import com.fenlanix.android.digitalGold.models.ILGoldProfileExistResponse
import com.fenlanix.android.digitalGold.models.ILGoldTodaysGoldPriceApiResponse
import com.fenlanix.android.digitalGold.models.ILGoldTrendsResponse
import com.fenlanix.android.digitalGold.models.KycUpdateResponse
import com.fenlanix.android.digitalGold.models.PayinApiResponse
import com.fenlanix.android.digitalGold.models.SellExecuteAPIResponse
import com.fenlanix.android.digitalGold.models.ValidateOrderAndExecuteAPIResponse
import com.fenlanix.android.model.creditscoreapplication.TokenResponse
import com.fenlanix.android.rezervcash.models.FaqsApiResponse
import com.fenlanix.android.rezervcash.models.LLGetBankListAPIResponse
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import androidx.lifecycle.MutableLiveData

/**
 * The constructor parameters are plain parameters, not properties, so the rest of the class
 * reaches them only through the inherited fields that init assigns.
 */
class ILGoldRepo constructor(
    ilServices: ApiService,
    application: Application,
    prefsUtil: UserSessionManager
) : BaseRepository() {

    // The fields are BaseRepository's, so its headers and response checks see the same values.
    init {
        this.ilServices = ilServices
        this.application = application
        this.prefsUtil = prefsUtil
    }

    /** Reports a failed or status-less response of [url] with its body or the exception text. */
    fun reportError(url: String, message: String) = ErrorReporter.reportError("ApiError", url, message)

    /**
     * Dashboard is one of the calls that build a request object from the url, user id, body,
     * repository, token and LiveData, then run it with execute().
     */
    suspend fun hitGoldDashboard(
        url: String,
        token: String,
        userId: String,
        body: JSONObject
    ): LiveData<ILGoldDashboardResponse> {
        // The LiveData is created before the dispatcher switch, and only its reference crosses
        // into the IO block, so the caller gets back the very instance the helper was given.
        val data = MutableLiveData<ILGoldDashboardResponse>()
        // withContext suspends this method until execute() returns, so the LiveData is handed back
        // only after the request object has run on the IO pool.
        withContext(Dispatchers.IO) { HitGoldDashboardApiCoroutine(url, userId, body, this@ILGoldRepo, token, data).execute() }
        return data
    }

    suspend fun hitRegisterFlyy(
        url: String,
        token: String,
        userId: String,
        body: JSONObject
    ): LiveData<ILGoldFlyyReg> {
        val data = MutableLiveData<ILGoldFlyyReg>()
        // flyyRegisterFetch is not given the repository instance, and it takes token after body in
        // its arguments.
        withContext(Dispatchers.IO) { flyyRegisterFetch(url, userId, body, token, data) }
        return data
    }

    suspend fun hitProfileExistOrCreate(
        url: String,
        token: String,
        userId: String,
        body: JSONObject
    ): LiveData<ILGoldProfileExistResponse> {
        val data = MutableLiveData<ILGoldProfileExistResponse>()
        // profileExistFetch uses the same argument order as flyyRegisterFetch: url, userId, body,
        // token, data, with no repository.
        withContext(Dispatchers.IO) { profileExistFetch(url, userId, body, token, data) }
        return data
    }

    suspend fun hitGetPrefillData(
        url: String,
        token: String,
        userId: String,
        body: JSONObject
    ): LiveData<ILGoldPrefillResponse> {
        val data = MutableLiveData<ILGoldPrefillResponse>()
        withContext(Dispatchers.IO) { hitGetPrefillDataApi(url, userId, body, this@ILGoldRepo, token, data) }
        return data
    }

    /**
     * This call takes no arguments, because the token request is built here from stored session
     * data instead of from caller input.
     */
    suspend fun hitTokenApi(): LiveData<TokenResponse> {
        val data = MutableLiveData<TokenResponse>()
        val url = ApiConstants.tokenUrl
        val body = JSONObject().apply {
            // The body carries only GUserId, read from the session manager when the call runs, so
            // it reflects the user stored at that moment.
            put("GUserId", prefsUtil.getUserGid())
        }
        // The package qualifier names the top-level unnamed.hitTokenApi, not this member method of
        // the same name.
        withContext(Dispatchers.IO) { unnamed.hitTokenApi(body, this@ILGoldRepo, url, data) }
        return data
    }

    suspend fun hitKycUpdate(
        url: String,
        token: String,
        userId: String,
        body: JSONObject
    ): LiveData<KycUpdateResponse> {
        val data = MutableLiveData<KycUpdateResponse>()
        // KYC update uses the same request-object-plus-execute() pattern as the dashboard and gift
        // calls, with identical argument order.
        withContext(Dispatchers.IO) { HitKycUpdateApiCoroutine(url, userId, body, this@ILGoldRepo, token, data).execute() }
        return data
    }

    suspend fun hitGetTransactionHistory(
        url: String,
        token: String,
        userId: String,
        body: JSONObject
    ): LiveData<ILGTransactionHistoryAPIResponse> {
        val data = MutableLiveData<ILGTransactionHistoryAPIResponse>()
        withContext(Dispatchers.IO) { hitGetTransactionHistoryApi(url, userId, body, this@ILGoldRepo, token, data) }
        return data
    }

    suspend fun hitGetTodaysGoldPrice(
        url: String,
        token: String,
        userId: String,
        body: JSONObject
    ): LiveData<ILGoldTodaysGoldPriceApiResponse> {
        val data = MutableLiveData<ILGoldTodaysGoldPriceApiResponse>()
        withContext(Dispatchers.IO) { hitGetTodaysGoldPriceApi(url, userId, body, this@ILGoldRepo, token, data) }
        return data
    }

    suspend fun hitGetGoldBuyQuotes(
        url: String,
        token: String,
        userId: String,
        body: JSONObject
    ): LiveData<ILGoldBuyQuotesResponse> {
        val data = MutableLiveData<ILGoldBuyQuotesResponse>()
        // Despite its name, hitGetGoldBuyQuotesApiCoroutine is called as a plain function here,
        // not built and run with execute().
        withContext(Dispatchers.IO) { hitGetGoldBuyQuotesApiCoroutine(url, userId, body, this@ILGoldRepo, token, data) }
        return data
    }

    suspend fun hitGetGoldTrends(
        url: String,
        token: String,
        userId: String,
        body: JSONObject
    ): LiveData<ILGoldTrendsResponse> {
        val data = MutableLiveData<ILGoldTrendsResponse>()
        withContext(Dispatchers.IO) { hitGetGoldTrendsApi(url, userId, body, this@ILGoldRepo, token, data) }
        return data
    }

    suspend fun hitGoldCreateGift(
        url: String,
        token: String,
        userId: String,
        body: JSONObject
    ): LiveData<ILGoldCreateGiftApiResponse> {
        val data = MutableLiveData<ILGoldCreateGiftApiResponse>()
        withContext(Dispatchers.IO) {
            // The arguments follow the same url, userId, body, repository, token, data order as
            // the other request objects.
            HitGoldCreateGiftApiCoroutine(
                url,
                userId,
                body,
                this@ILGoldRepo,
                token,
                data
            ).execute()
        }
        return data
    }

    suspend fun hitValidateOrderAndPayIn(
        url: String,
        token: String,
        userId: String,
        body: JSONObject
    ): LiveData<PayinApiResponse> {
        val data = MutableLiveData<PayinApiResponse>()
        // Pay-in validation and the execute call below share the url, userId, body, repository,
        // token, data argument order.
        withContext(Dispatchers.IO) { hitValidateOrderAndPayInCoroutine(url, userId, body, this@ILGoldRepo, token, data) }
        return data
    }

    suspend fun hitValidateOrderAndExecute(
        url: String,
        token: String,
        userId: String,
        body: JSONObject
    ): LiveData<ValidateOrderAndExecuteAPIResponse> {
        val data = MutableLiveData<ValidateOrderAndExecuteAPIResponse>()
        withContext(Dispatchers.IO) { hitValidateOrderAndExecuteApiCoroutine(url, userId, body, this@ILGoldRepo, token, data) }
        return data
    }

    suspend fun hitCancelAcceptGift(
        url: String,
        token: String,
        userId: String,
        body: JSONObject
    ): LiveData<ILGoldCancelAcceptGiftAPIResponse> {
        val data = MutableLiveData<ILGoldCancelAcceptGiftAPIResponse>()
        withContext(Dispatchers.IO) { hitCancelAcceptGiftApi(url, userId, body, this@ILGoldRepo, token, data) }
        return data
    }

    /**
     * The parameter order here is url, body, token, userId, unlike the url, token, userId, body
     * order of most methods, so positional callers must follow it.
     */
    suspend fun addBankDetails(
        url: String,
        body: JSONObject,
        token: String,
        userId: String
    ): LiveData<AddBankDetailsAPIResponse> {
        val data = MutableLiveData<AddBankDetailsAPIResponse>()
        // addBankDetailsFetch takes token before body, userId last and no repository, which
        // differs from every other helper call in this class.
        withContext(Dispatchers.IO) { addBankDetailsFetch(url, token, body, userId, data) }
        return data
    }

    suspend fun checkPaymentStatus(
        url: String,
        token: String,
        userId: String,
        body: JSONObject
    ): LiveData<ILGoldPaymentStatus> {
        val data = MutableLiveData<ILGoldPaymentStatus>()
        // paymentStatusFetch, like the Flyy and profile helpers, receives no repository instance.
        withContext(Dispatchers.IO) { paymentStatusFetch(url, userId, body, token, data) }
        return data
    }

    suspend fun hitFaqs(
        url: String,
        token: String,
        userId: String,
        body: JSONObject
    ): LiveData<FaqsApiResponse> {
        val data = MutableLiveData<FaqsApiResponse>()
        withContext(Dispatchers.IO) { hitFaqsApiCoroutine(url, userId, body, this@ILGoldRepo, token, data) }
        return data
    }

    /**
     * getBankList shares addBankDetails' parameter order of url, body, token, userId.
     */
    suspend fun getBankList(
        url: String,
        body: JSONObject,
        token: String,
        userId: String
    ): LiveData<LLGetBankListAPIResponse> {
        val data = MutableLiveData<LLGetBankListAPIResponse>()
        // getBankListApi takes token second and userId after the repository, so its order matches
        // neither public signature directly.
        withContext(Dispatchers.IO) { getBankListApi(url, token, body, this@ILGoldRepo, userId, data) }
        return data
    }

    suspend fun hitSellExecute(
        url: String,
        token: String,
        userId: String,
        body: JSONObject
    ): LiveData<SellExecuteAPIResponse> {
        val data = MutableLiveData<SellExecuteAPIResponse>()
        withContext(Dispatchers.IO) { hitSellExecuteAPi(url, userId, body, this@ILGoldRepo, token, data) }
        return data
    }

    // Logs a failed call with its endpoint and raw response as an analytics event.
    private fun sendErrorReport(url: String, response: String) {
        // Values are typed Any so the map can be passed as event metadata alongside the string
        // entries.
        val metaData = HashMap<String, Any>()
        // The endpoint is logged after FormatUtils().stripBaseUrl, so the event carries that
        // result rather than the raw url argument.
        metaData["source_url"] = FormatUtils().stripBaseUrl(url)
        metaData["response"] = response.toString()
        // Every report uses the single event name DG_ERROR, and reports differ only in their
        // source_url and response metadata.
        Analytics.trackEvent("DG_ERROR", metaData)
    }
}
