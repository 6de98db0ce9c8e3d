/*
 * Drives the digital gold dashboard by turning screen requests into repository calls on
 * viewModelScope and handing the results back through LiveData. Dashboard data and price trends go
 * to shared LiveData fields that the screen observes. Profile, token, payment, quote and
 * single-period trend requests each return a fresh LiveData tied to that one call. Trend history
 * for five periods is fetched as a set, saved to the session store and stamped with the current
 * date. needsTrendsRefresh compares that stamp against a day limit read from landing data to
 * decide when to fetch again.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenlanix.android.digitalGold.DigitalGoldActivity
import com.fenlanix.android.digitalGold.models.DgTrendsData
import com.fenlanix.android.digitalGold.models.ILGoldBuyQuotesResponse
import com.fenlanix.android.digitalGold.models.ILGoldDashboardResponse
import com.fenlanix.android.digitalGold.models.ILGoldPaymentStatus
import com.fenlanix.android.digitalGold.models.ILGoldProfileExistResponse
import com.fenlanix.android.digitalGold.models.ILGoldTrendsResponse
import com.fenlanix.android.model.creditscoreapplication.TokenResponse
import com.fenlanix.android.rezervcash.models.FaqsApiResponse
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The repository is built from the given service, application and session manager, and the session
 * manager is also read directly for request fields and cached trends.
 */
class GoldDashboardViewModel(
    application: Application,
    ilServices: ApiService,
    val prefsUtil: UserSessionManager
) : ApplicationViewModel(application) {
    /**
     * Private mutable holders back the read-only views below, so only this class can post
     * dashboard and trend values.
     */
    private val dashboardLiveData = MutableLiveData<ILGoldDashboardResponse>()
    val dashboardData: LiveData<ILGoldDashboardResponse> = dashboardLiveData
    private val trendsLiveData = MutableLiveData<DgTrendsData>()
    val trendsData: LiveData<DgTrendsData> = trendsLiveData
    private val repository = ILGoldRepo(ilServices, application, prefsUtil)
    private val jsonKeys = AppConstants()
    private val dateFormat = DateFormatter(DateFormatType.NO_SEPERATOR_NO_TIME.format)
    /**
     * Read once, on first use, from the landing data, and any failure falls back to one day. For
     * example, "7" gives 7, while a missing key or "abc" throws and gives 1. Later changes to the
     * landing data are not seen.
     */
    private val resetDays: Int by lazy {
        try {
            DigitalGoldActivity.dgLandingData.getString("pricetrend_reset_timer_days").toInt()
        } catch (e: Exception) {
            1
        }
    }

    fun fetchProfileExists(
        tag: String,
        token: String,
        url: String,
        jsonObj: JSONObject
    ): LiveData<ILGoldProfileExistResponse> {
        // A new LiveData is made on each call, so an observer sees only the result of its own
        // request and never the result of a later call.
        val profileCheckLiveData = MutableLiveData<ILGoldProfileExistResponse>()
        viewModelScope.launch {
            val response = repository.hitProfileExistOrCreate(
                tag,
                token,
                url,
                jsonObj
            )
            profileCheckLiveData.postValue(response.postedValue())
        }
        return profileCheckLiveData
    }

    fun fetchGoldDashboard(
        tag: String, token: String, url: String, jsonObj: JSONObject
    ) {
        viewModelScope.launch {
            // Repository failures are caught and printed, so on error dashboardData keeps its
            // previous value and observers get no update.
            try {
                val response = repository.hitGoldDashboard(
                    tag,
                    token,
                    url,
                    jsonObj
                )
                dashboardLiveData.postValue(response.postedValue())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Builds the trend request body from session values and from DigitalGoldActivity's static
     * amount and quantity, read at call time. The only part that varies is the period, which is
     * nested as the mode under the request key.
     */
    private fun createRequestJson(pricePeriod: String): JSONObject {
        return JSONObject().apply {
            put(jsonKeys.partnerIdKey, jsonKeys.fenlanixKey)
            put("GUserId", prefsUtil.userGid)
            put(jsonKeys.dgUserRefIdKey, prefsUtil.dgUserRefId)
            put(jsonKeys.mmtcCustomerRefIdKey, prefsUtil.mmtcCustomerRefId)
            put(jsonKeys.payOutKey, DigitalGoldActivity.amountInr)
            put(jsonKeys.typeKey, DigitalGoldActivity.buyQuantity)
            put(jsonKeys.imeiNoKey, prefsUtil.deviceId)
            put(jsonKeys.ipAddressKey, AppUtils.getPublicIpAddress())
            put(jsonKeys.appVersionKey, 489)
            put(jsonKeys.otpKey, "3")
            put(
                jsonKeys.requestKey, JSONObject().apply {
                    put(jsonKeys.modeKey, pricePeriod)
                }
            )
        }
    }
    fun fetchGoldTrends(
        tag: String,
        token: String,
        timeFrame: String
    ): LiveData<ILGoldTrendsResponse> {
        // Uses the fixed trends URL and builds the body from timeFrame, unlike the other fetch
        // methods, which take the URL and body from the caller.
        val url = ApiUrls.GOLD_TRENDS_URL
        val trendResponseLiveData = MutableLiveData<ILGoldTrendsResponse>()
        viewModelScope.launch {
            val trendsResponse = repository.hitGetGoldTrends(
                tag,
                token,
                url,
                createRequestJson(timeFrame)
            )
            trendResponseLiveData.postValue(trendsResponse.postedValue())
        }
        return trendResponseLiveData
    }

    fun hitTokenApi(): LiveData<TokenResponse> {
        val tokenProcessLiveData = MutableLiveData<TokenResponse>()
        viewModelScope.launch {
            val response = repository.hitTokenApi()
            tokenProcessLiveData.postValue(response.postedValue())
        }
        return tokenProcessLiveData
    }


    fun checkPaymentStatus(
        tag: String, token: String, url: String, jsonObj: JSONObject
    ): LiveData<ILGoldPaymentStatus> {

        val paymentStatusLiveData = MutableLiveData<ILGoldPaymentStatus>()

        viewModelScope.launch {
            val paymentResponse =
                repository.checkPaymentStatus(tag, token, url, jsonObj)
            paymentStatusLiveData.postValue(paymentResponse.postedValue())
        }

        return paymentStatusLiveData
    }

    fun loadAllTrends(
        tag: String,
        token: String
    ) {

        val trendsUrl = ApiUrls.GOLD_TRENDS_URL

        viewModelScope.launch {

            // Each async block is awaited right away, so the five period requests run one after
            // another. An exception thrown by any of them ends the coroutine before the later
            // requests start.
            val m1 = async {
                repository.hitGetGoldTrends(
                    tag,
                    token,
                    trendsUrl,
                    createRequestJson(TrendPeriod.MONTH1.value)
                )
            }.await()

            val m6 = async {
                repository.hitGetGoldTrends(
                    tag,
                    token,
                    trendsUrl,
                    createRequestJson(TrendPeriod.MONTH6.value)
                )
            }.await()

            val y1 = async {
                repository.hitGetGoldTrends(
                    tag,
                    token,
                    trendsUrl,
                    createRequestJson(TrendPeriod.YEAR1.value)
                )
            }.await()

            val y3 = async {
                repository.hitGetGoldTrends(
                    tag,
                    token,
                    trendsUrl,
                    createRequestJson(TrendPeriod.YEAR3.value)
                )
            }.await()

            val y5 = async {
                repository.hitGetGoldTrends(
                    tag,
                    token,
                    trendsUrl,
                    createRequestJson(TrendPeriod.YEAR5.value)
                )
            }.await()

            // Trends are published only when all five responses are non-null. A period whose
            // response has no data still yields a null field through the safe calls, so the stored
            // object can have gaps.
            if (m1 != null && m6 != null && y1 != null && y3 != null && y5 != null) {
                val trendsData = DgTrendsData().apply {
                    month1Data = m1.postedValue()?.data?.BuyPrice
                    month6Data = m6.postedValue()?.data?.BuyPrice
                    year1Data  = y1.postedValue()?.data?.BuyPrice
                    year3Data  = y3.postedValue()?.data?.BuyPrice
                    year5Data  = y5.postedValue()?.data?.BuyPrice
                    // This date is the stamp that needsTrendsRefresh later measures against
                    // resetDays.
                    refreshDate = dateFormat.currentDate()
                }

                // Saved before publishing, so a needsTrendsRefresh call triggered by the update
                // below already sees the new date.
                prefsUtil.saveDgTrends(trendsData)

                // setValue works here because viewModelScope launches on the main dispatcher by
                // default.
                trendsLiveData.value = trendsData
            }
        }
    }
    /**
     * Written only through setPendingUrl in this class and readable from outside. Nothing in this
     * class sends a request to it.
     */
    var lastUrl: String? = null

    fun registerFlyy(
        tag: String,
        token: String,
        url: String,
        jsonObj: JSONObject
    ) {
        viewModelScope.launch {
            // The repository result is not read, so callers get no signal of success or failure.
            repository.hitRegisterFlyy(
                tag,
                token,
                url,
                jsonObj
            )
        }
    }
    /**
     * Posts into the LiveData the caller passes in instead of creating one, so repeated calls
     * update the same observers.
     */
    fun fetchFaqs(tag : String, token : String, url: String, jsonObj: JSONObject, faqApiResponse: MutableLiveData<FaqsApiResponse>){
        viewModelScope.launch {
            val response = repository.hitFaqs(tag, token, url, jsonObj)
            faqApiResponse.postValue(response.postedValue())
        }

    }
    fun needsTrendsRefresh(): Boolean {
        // With no cached trends or no stored date, a refresh is always needed.
        val cached = prefsUtil.dgTrends ?: return true
        val lastDate = cached.refreshDate
        if (lastDate.isNullOrEmpty()) return true
        // With resetDays 1, a date from the previous day gives daysSince 1, so 1 >= 1 and a
        // refresh is needed. A date from today gives 0, so no refresh is needed.
        return dateFormat.daysSince(lastDate) >= resetDays
    }
    /**
     * Buy quote for the dashboard's buy and gift entries; a fresh LiveData per call.
     */
    fun getBuyQuotes(tag: String, token: String, url: String, jsonObj: JSONObject): LiveData<ILGoldBuyQuotesResponse> {
        // postValue lets the result be handed over from whatever thread the repository call
        // finishes on.
        val quotes = MutableLiveData<ILGoldBuyQuotesResponse>()
        viewModelScope.launch {
            quotes.postValue(repository.hitGetGoldBuyQuotes(tag, token, url, jsonObj).postedValue())
        }
        return quotes
    }

    /**
     * Sell quote: the same quote call, sent to the sell-quotes URL the caller gives.
     */
    fun getSellQuotes(tag: String, token: String, url: String, jsonObj: JSONObject): LiveData<ILGoldBuyQuotesResponse> =
        getBuyQuotes(tag, token, url, jsonObj)

    fun setPendingUrl(url: String) {
        // Only stores the URL and has no other effect.
        lastUrl = url
    }
    fun setTrendsData(dgTrendsdata: DgTrendsData){
        // Publishes the given trends without saving them or changing the refresh stamp. Because it
        // uses setValue, it must be called on the main thread.
        trendsLiveData.value = dgTrendsdata
    }
}
