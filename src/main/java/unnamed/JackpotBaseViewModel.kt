/*
 * Holds the state and network calls for the jackpot screens. Each `hit…` method launches a
 * coroutine in `viewModelScope`, asks `JackpotRepo` for a result and stores `postedValue()` of
 * that result in a LiveData. Dashboard, leaderboard and FAQ results go into shared LiveData that
 * the screens observe for as long as the view model lives. The other calls return a new LiveData
 * for each call. `sortedList` sorts the two leaderboard lists on a background thread and stores
 * them in `allTimeList` and `top30DaysList`.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenlanix.android.Jackpot.JackpotActivity
import com.fenlanix.android.Jackpot.model.AddTicketsApiResponse
import com.fenlanix.android.Jackpot.model.ClaimTicketStatus
import com.fenlanix.android.Jackpot.model.ClaimWinningsApiResponse
import com.fenlanix.android.Jackpot.model.DrawSummaryDetailsApiResponse
import com.fenlanix.android.Jackpot.model.GetDrawHistoryApiResponse
import com.fenlanix.android.Jackpot.model.JackpotDashboardResponse
import com.fenlanix.android.Jackpot.model.JackpotLeaderBoardRes
import com.fenlanix.android.Jackpot.model.LeaderBoardCard
import com.fenlanix.android.digitalGold.models.ILGoldBuyQuotesResponse
import com.fenlanix.android.model.creditscoreapplication.TokenResponse
import com.fenlanix.android.rezervcash.models.FaqsApiResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.json.JSONObject

class JackpotBaseViewModel(
        application: Application,
        ilServices: ApiService,
        private val prefsUtil: UserSessionManager,
) : AndroidViewModel(application) {

    /**
     * Built once with the same session manager that `buildRequestJson` reads from, so the
     * repository and the request bodies share one user session.
     */
    private var repository: JackpotRepo = JackpotRepo(ilServices, application, prefsUtil)

    var isLoading = false

    private val apiKeys: RequestKeyProvider = RequestKeyProvider()

    var isInitialLoad = true
    /**
     * Private mutable holders are exposed only through the read-only getters below, so only this
     * class can write to them.
     */
    private val dashboardLiveData = MutableLiveData<JackpotDashboardResponse>()
    private val leaderBoardLiveData = MutableLiveData<JackpotLeaderBoardRes>()
    /**
     * Filled by `sortedList` on an IO thread. They stay null until the first sort finishes, so
     * readers must handle null.
     */
    var allTimeList: ArrayList<LeaderBoardCard>? = null
    var top30DaysList: ArrayList<LeaderBoardCard>? = null
    /**
     * Set to true only when both sorted lists exist and are non-empty, for example false when the
     * 30-day list comes back empty.
     */
    private val sortedReady = MutableLiveData<Boolean>()
    private val ticketCount = MutableLiveData<Int>()
    private val timeStamp = MutableLiveData<String>()
    private val journeyDate = MutableLiveData<String>()
    private val faqsLiveData = MutableLiveData<FaqsApiResponse>()
    private val amountLiveData = MutableLiveData<Double>()

    val timeStampData: LiveData<String>
        get() = timeStamp

    val faqsData: LiveData<FaqsApiResponse>
        get() = faqsLiveData

    val amountData: LiveData<Double>
        get() = amountLiveData

    val dashboardData: LiveData<JackpotDashboardResponse>
        get() = dashboardLiveData

    val leaderBoardData: LiveData<JackpotLeaderBoardRes>
        get() = leaderBoardLiveData

    val journeyDateData: LiveData<String>
        get() = journeyDate


    /**
     * Uses a fixed leaderboard URL. The result replaces whatever `leaderBoardData` held before, so
     * observers always see only the latest response.
     */
    fun hitLeaderBoardApi(tag: String, token: String, jsonObj: JSONObject) {
        val url = ApiKeys.leaderBoardUrl
        viewModelScope.launch {
            val data = repository.hitLeaderBoardAPI(tag, token, url, jsonObj)
            // `viewModelScope` runs on the main dispatcher, which is why a direct `.value`
            // assignment is allowed here.
            leaderBoardLiveData.value = data?.postedValue()

        }
    }

    fun setTicketCount(data: Int) {
        // `postValue` can be called from any thread. The value is delivered on the main thread
        // later, and if several posts arrive before then, only the last one is delivered.
        ticketCount.postValue(data)
    }

    fun setTimeStamp(timeStamp: String) {
        // Unlike the other setters, this uses `.value`, so it must be called on the main thread or
        // LiveData throws.
        this.timeStamp.value = timeStamp

    }

    fun setAmount(data: Double) {
        amountLiveData.postValue(data)
    }

    fun setJourneyDate(journeyDate: String) {
        this.journeyDate.postValue(journeyDate)

    }

    fun sortedList(
            allTimeList: ArrayList<LeaderBoardCard>,
            top30daysList: ArrayList<LeaderBoardCard>
    ) {
        // Runs in a new scope on `Dispatchers.IO` that is not tied to the view model, so clearing
        // the view model does not cancel it.
        CoroutineScope(Dispatchers.IO).launch {
            // Lists with zero or one element are kept as they are, because sorting them would
            // change nothing.
            val allTime = async {
                return@async if (allTimeList.size > 1) sortByAmount(allTimeList)
                else allTimeList
            }
            this@JackpotBaseViewModel.allTimeList = allTime.await()
            // This `async` starts only after the first one has been awaited, so the two sorts run
            // one after the other, not in parallel.
            val top30Days = async {
                return@async if (top30daysList.size > 1) sortByAmount(top30daysList)
                else top30daysList
            }
            this@JackpotBaseViewModel.top30DaysList = top30Days.await()
            // Posted instead of set because this code runs on an IO thread.
            sortedReady.postValue(
                    this@JackpotBaseViewModel.allTimeList.isNullOrEmpty().not()
                            && this@JackpotBaseViewModel.top30DaysList.isNullOrEmpty()
                        .not())
        }
    }

    fun hitTokenApi(): LiveData<TokenResponse> {
        // A new LiveData is made for each call. Callers must observe the returned object, and each
        // call makes a separate request.
        val mTokenApiResponse = MutableLiveData<TokenResponse>()
        viewModelScope.launch {
            val data = repository.hitTokenApi()
            mTokenApiResponse.value = data?.postedValue()

        }
        return mTokenApiResponse
    }

    fun buildRequestJson(): JSONObject {
        val requestJson = JSONObject()

        requestJson.put("GUserId", prefsUtil.userGid)
        // The scale values are read from static fields on `JackpotActivity` at the moment the JSON
        // is built, so that activity must have set them first.
        requestJson.put(apiKeys.primaryScaleKey, JackpotActivity.primaryScale)
        requestJson.put(apiKeys.secondaryScaleKey, JackpotActivity.secondaryScale)
        requestJson.put(apiKeys.imeiNoKey, prefsUtil.deviceId)
        // App version and platform are fixed values sent with every request; they are not read
        // from the build.
        requestJson.put(apiKeys.appVersionKey, 489)
        requestJson.put(apiKeys.platformKey, "3")

        return requestJson
    }


    // Sorts by amount, highest first
    private fun sortByAmount(list: ArrayList<LeaderBoardCard>): ArrayList<LeaderBoardCard> {
        // Sorts ascending by `Amount`, then reverses. For example, amounts 5, 20, 10 become 5, 10,
        // 20 and then 20, 10, 5. Because `sortedWith` is stable, cards with equal amounts end up
        // in the reverse of their input order.
        val sortedList = list.sortedWith { p0, p1 -> compareValues(p0.Amount, p1.Amount) }.reversed()

        return sortedList as ArrayList<LeaderBoardCard>
    }

    fun hitAddTicketsToDrawApi(
            tag: String,
            token: String,
            jsonObj: JSONObject
    ): LiveData<AddTicketsApiResponse> {
        // Fixed URL, unlike the claim-winnings, FAQ and gold-quote calls, where the caller passes
        // the URL.
        val url = ApiKeys.addTicketsUrl
        val mAddTicketsApiResponse = MutableLiveData<AddTicketsApiResponse>()
        viewModelScope.launch {
            val data = repository.hitAddTicketsTODrawApi(tag, token, url, jsonObj)
            mAddTicketsApiResponse.value = data?.postedValue()
        }
        return mAddTicketsApiResponse
    }

    fun hitClaimPopUpTicket(
            tag: String,
            token: String,
            jsonObj: JSONObject
    ): LiveData<ClaimTicketStatus> {
        val url = ApiKeys.claimPopUpUrl
        val mClaimTicketsApiResponse = MutableLiveData<ClaimTicketStatus>()
        viewModelScope.launch {
            val data = repository.hitClaimPopUp(tag, token, url, jsonObj)
            mClaimTicketsApiResponse.value = data?.postedValue()

        }
        return mClaimTicketsApiResponse
    }

    /** Tells the server that today's result has been revealed to the user; the answer is not read. */
    fun updateDate(tag: String, token: String, jsonObj: JSONObject) {
        val url = ApiKeys.resultRevealedUrl
        // Nothing is returned or stored. The request is cancelled if the view model is cleared
        // before it finishes.
        viewModelScope.launch {
            repository.hitUpdateResultRevealedStatus(tag, token, url, jsonObj)
        }
    }

    fun hitClaimWinningsApi(
            tag: String,
            token: String,
            url: String,
            jsonObj: JSONObject
    ): LiveData<ClaimWinningsApiResponse> {
        // The caller picks the endpoint through `url`. The response arrives only through the
        // LiveData returned here.
        val mClaimTicketsApiResponse = MutableLiveData<ClaimWinningsApiResponse>()
        viewModelScope.launch {
            val data = repository.hitClaimWinningsApi(tag, token, url, jsonObj)
            mClaimTicketsApiResponse.value = data?.postedValue()
        }
        return mClaimTicketsApiResponse
    }

    fun hitFaqsApi(
            tag: String,
            token: String,
            url: String,
            jsonObj: JSONObject
    ) {
        viewModelScope.launch {
            val data = repository.hitFaqsApi(tag, token, url, jsonObj)
            // Writes to the shared `faqsData`, so a later call replaces an earlier FAQ response.
            faqsLiveData.value = data?.postedValue()
        }
    }



    fun hitGetDrawHistoryApi(
            tag: String,
            token: String,
            jsonObj: JSONObject
    ): LiveData<GetDrawHistoryApiResponse> {
        val url = ApiKeys.drawHistoryUrl
        val mGetDrawHistoryApiResponse = MutableLiveData<GetDrawHistoryApiResponse>()
        viewModelScope.launch {
            val data = repository.hitGetDrawHistoryApi(tag, token, url, jsonObj)
            mGetDrawHistoryApiResponse.value = data?.postedValue()

        }
        return mGetDrawHistoryApiResponse
    }

    fun hitGetDrawSummaryDetails(
            tag: String,
            token: String,
            jsonObj: JSONObject
    ): LiveData<DrawSummaryDetailsApiResponse> {
        val url = ApiKeys.drawSummaryUrl
        val mDrawSummaryDetailsApiResponse = MutableLiveData<DrawSummaryDetailsApiResponse>()
        viewModelScope.launch {
            val data = repository.hitGetDrawSummaryDetails(tag, token, url, jsonObj)
            mDrawSummaryDetailsApiResponse.value = data?.postedValue()
        }
        return mDrawSummaryDetailsApiResponse
    }

    fun hitGetGoldBuyQuotesApi(
            tag: String,
            token: String,
            url: String,
            jsonObj: JSONObject
    ): LiveData<ILGoldBuyQuotesResponse> {
        // Gold quotes go through the same repository and pattern as the jackpot calls, with a
        // caller-supplied URL.
        val mGetGoldBuyQuotesApiResponse = MutableLiveData<ILGoldBuyQuotesResponse>()
        viewModelScope.launch {
            val data = repository.hitGetGoldBuyQuotesApi(tag, token, url, jsonObj)
            mGetGoldBuyQuotesApiResponse.value = data?.postedValue()

        }
        return mGetGoldBuyQuotesApiResponse
    }

    fun hitJackpotDashBoardApi(tag: String, token: String, jsonObj: JSONObject) {
        val url = ApiKeys.jackpotDashboardUrl
        viewModelScope.launch {
            // Set before the request starts, so `isInitialLoad` is true while each dashboard load
            // is running.
            isInitialLoad = true
            val data = repository.hitJackpotDashBoard(tag, token, url, jsonObj)
            // Replaces the shared `dashboardData` value. Every observer of the dashboard gets the
            // newest response.
            dashboardLiveData.value = data?.postedValue()

        }
    }

}
