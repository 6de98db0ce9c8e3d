/*
 * Holds the state behind the offers home screens and fills it through repository calls launched in
 * viewModelScope, creating a new repository object for each call. Each offer or offer-detail
 * request first fetches a JWT with the caller's user id and login token and awaits it. Only then
 * does it call the offer endpoint with the returned authToken; a failed or empty token result
 * becomes an error result on the same holder. Results reach the UI through private MutableLiveData
 * fields exposed by getters, while plain setters let screens push already loaded offer lists,
 * loading state and search keywords to other observers. The two recursive methods fetch details
 * one at a time and publish the collected list once the end position is reached.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.fenlanix.android.digitalGold.models.ILGoldDeleteCardAPIResponse
import com.fenlanix.android.mtuzoffer.model.BankData
import com.fenlanix.android.mtuzoffer.model.BankList
import com.fenlanix.android.mtuzoffer.model.Categories
import com.fenlanix.android.mtuzoffer.model.Offer
import com.fenlanix.android.mtuzoffer.model.OfflineOfferDetailResponse
import com.fenlanix.android.mtuzoffer.model.OfflineOfferResponse
import com.fenlanix.android.mtuzoffer.model.OnlineOfferApiResponse
import com.fenlanix.android.mtuzoffer.model.OnlineOfferDetailResponse
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class HomeViewModel : BaseHolder() {

    var searchKeyword : String = ""
    /**
     * The setter removes one "Others" entry, the first, from the list it is given, then stores
     * that list. Because ArrayList.remove changes the list in place, the caller's list loses the
     * entry too. Assigning [A, Others, B] stores [A, B]; a list holding "Others" twice keeps one
     * of them.
     */
    var bankNames = ArrayList<String>()
        set(value) {
            if (value.contains("Others")) {
                value.remove("Others")
            }
            field = value
        }
    var bankData = BankData()
    var cardTypeMap = HashMap<String, Int>()

    /**
     * Each state lives in a private mutable holder with a getter below; apart from the two search
     * holders, only this class can write them.
     */
    private val _onlineOffersLiveData = MutableLiveData<NetworkResult<OnlineOfferApiResponse>>()
    private val _justLaunchedOffers = MutableLiveData<List<Offer>>()
    private val featuredOffers = MutableLiveData<List<Offer>>()
    private val popularOffers = MutableLiveData<List<Offer>>()
    private val _expiringSoonOffers = MutableLiveData<List<Offer>>()
    private val _loading = MutableLiveData<Boolean>()
    private val _onlineOfferDetailLiveData = MutableLiveData<NetworkResult<OnlineOfferDetailResponse>>()
    private val _offlineOfferDetailLiveData = MutableLiveData<NetworkResult<OfflineOfferDetailResponse>>()
    private val _onlineOfferDetailsLiveData = MutableLiveData<ArrayList<OnlineOfferDetailResponse>?>()
    private val _offlineOfferDetailsLiveData = MutableLiveData<ArrayList<OfflineOfferDetailResponse>?>()
    private val _offlineOffersLiveData = MutableLiveData<NetworkResult<OfflineOfferResponse>>()
    private val categoriesLiveData = MutableLiveData<NetworkResult<Categories>>()
    private val _bankListLiveData = MutableLiveData<NetworkResult<BankList>>()
    private val _searchKeyValue = MutableLiveData<String>()
    private val _searchKeyClearValue = MutableLiveData<String>()
    private val deleteCardLiveData = MutableLiveData<NetworkResult<ILGoldDeleteCardAPIResponse>>()

    val onlineOffersLiveData: LiveData<NetworkResult<OnlineOfferApiResponse>>
        get() = _onlineOffersLiveData
    val justLaunchedOffers: LiveData<List<Offer>>
        get() = _justLaunchedOffers
    val expiringSoonOffers: LiveData<List<Offer>>
        get() = _expiringSoonOffers
    val loading: LiveData<Boolean>
        get() = _loading
    val onlineOfferDetailLiveData: LiveData<NetworkResult<OnlineOfferDetailResponse>>
        get() = _onlineOfferDetailLiveData
    val offlineOfferDetailLiveData: LiveData<NetworkResult<OfflineOfferDetailResponse>>
        get() = _offlineOfferDetailLiveData
    val onlineOfferDetailsLiveData: LiveData<ArrayList<OnlineOfferDetailResponse>?>
        get() = _onlineOfferDetailsLiveData
    val offlineOfferDetailsLiveData: LiveData<ArrayList<OfflineOfferDetailResponse>?>
        get() = _offlineOfferDetailsLiveData
    val offlineOffersLiveData: LiveData<NetworkResult<OfflineOfferResponse>>
        get() = _offlineOffersLiveData
    val bankListLiveData: LiveData<NetworkResult<BankList>>
        get() = _bankListLiveData
    /**
     * Exposed as MutableLiveData rather than LiveData, so code holding this getter can also write
     * the keyword directly.
     */
    val searchKeyValue: MutableLiveData<String>
        get() = _searchKeyValue
    val searchKeyClearValue: MutableLiveData<String>
        get() = _searchKeyClearValue

    /**
     * Starts loading at false, so a screen observing it gets a defined value before any setLoading
     * call.
     */
    init {
        _loading.value = false
    }

    /**
     * Returns the shared holder at once, and the delete result arrives later through postValue.
     * Every call returns the same instance, so a later result replaces an earlier one for all
     * observers.
     */
    fun hitDeleteCardAPI(request: JsonObject): LiveData<NetworkResult<ILGoldDeleteCardAPIResponse>> {
        viewModelScope.launch {
            deleteCardLiveData.postValue(MtuzoRepository().deleteExistingCardAPI(request))
        }
        return deleteCardLiveData
    }

    /**
     * The async block is awaited straight away, so the token fetch and the offers fetch run one
     * after the other. Only a success with non-null data lets the offers call run. Any other token
     * result sets ResourceError(false, 500, null), and no offers request is made. The value is set
     * directly, which works because viewModelScope runs on the main thread.
     */
    fun hitOfflineOfferAPI(request: JsonObject, gUserId: String, loginToken: String) {
        viewModelScope.launch {
            val _tokenResponse = async {
                return@async MtuzoRepository().getJwtToken(gUserId, loginToken)
            }
            val tokenResponse = _tokenResponse.await()
            if (tokenResponse is NetworkResult.ResourceSuccess && tokenResponse.value.data != null) {
                _offlineOffersLiveData.value = MtuzoRepository().getOfflineOffers(
                    request, gUserId, tokenResponse.value.data.authToken
                )
            } else {
                _offlineOffersLiveData.value = NetworkResult.ResourceError(false, 500, null)
            }
        }
    }

    /**
     * Follows the same token-then-request sequence as hitOfflineOfferAPI, writing one offline
     * offer detail or the same fallback error.
     */
    fun hitOfflineOfferDetailAPI(request: JsonObject, gUserId: String, loginToken: String) {
        viewModelScope.launch {
            val _tokenResponse = async {
                return@async MtuzoRepository().getJwtToken(gUserId, loginToken)
            }
            val tokenResponse = _tokenResponse.await()
            if (tokenResponse is NetworkResult.ResourceSuccess && tokenResponse.value.data != null) {
                _offlineOfferDetailLiveData.value = MtuzoRepository().getOfflineOfferDetail(
                    request, gUserId, tokenResponse.value.data.authToken
                )
            } else {
                _offlineOfferDetailLiveData.value = NetworkResult.ResourceError(false, 500, null)
            }
        }
    }

    /**
     * Follows the same token-then-request sequence, writing the online offers result or the
     * fallback error.
     */
    fun hitOnlineOfferAPI(request: JsonObject, gUserId: String, loginToken: String) {
        viewModelScope.launch {
            val _tokenResponse = async {
                return@async MtuzoRepository().getJwtToken(gUserId, loginToken)
            }
            val tokenResponse = _tokenResponse.await()
            if (tokenResponse is NetworkResult.ResourceSuccess && tokenResponse.value.data != null) {
                _onlineOffersLiveData.value = MtuzoRepository().getOnlineOffers(
                    request, gUserId, tokenResponse.value.data.authToken
                )
            } else {
                _onlineOffersLiveData.value = NetworkResult.ResourceError(false, 500, null)
            }
        }
    }

    /**
     * Forwards every request parameter unchanged and only replaces loginToken with the fetched
     * authToken. A token failure sets the fallback error on the single-detail holder.
     */
    fun hitOnlineOfferDetailAPI(
        request: JsonObject,
        action: String,
        clientKey: String,
        clientPass: String,
        apiKey: String,
        offerCode: String,
        brandCode: String,
        iso: String,
        gUserId: String, loginToken: String
    ) {
        viewModelScope.launch {
            val _tokenResponse = async {
                return@async MtuzoRepository().getJwtToken(gUserId, loginToken)
            }
            val tokenResponse = _tokenResponse.await()
            if (tokenResponse is NetworkResult.ResourceSuccess && tokenResponse.value.data != null) {
                _onlineOfferDetailLiveData.value = MtuzoRepository().getOnlineOfferDetail(
                    request,
                    action,
                    clientKey,
                    clientPass,
                    apiKey,
                    offerCode,
                    brandCode,
                    iso,
                    gUserId,
                    tokenResponse.value.data.authToken
                )
            } else {
                _onlineOfferDetailLiveData.value = NetworkResult.ResourceError(false, 500, null)
            }
        }
    }

    /**
     * Fetches the offline detail for requestArray[currentPos], appends it, then calls itself with
     * currentPos + 1. Each step runs in a new coroutine with a fresh token fetch. Once currentPos
     * reaches endPos, the collected list is published. Example: three requests with endPos 3 make
     * three detail calls, then a fourth pass publishes the three responses in order. With the
     * defaults, currentPos and endPos are both 0, so the first pass publishes liveDataArr, which
     * is null, without any detail call.
     */
    fun hitRecursiveOfflineOfferDetailAPI(
        requestArray: ArrayList<JsonObject>,
        gUserId: String, loginToken: String,
        currentPos: Int = 0,
        endPos: Int = 0,
        liveDataArr: ArrayList<OfflineOfferDetailResponse>? = null
    ) {
        viewModelScope.launch {
            val _tokenResponse = async {
                return@async MtuzoRepository().getJwtToken(gUserId, loginToken)
            }
            val tokenResponse = _tokenResponse.await()
            if (tokenResponse is NetworkResult.ResourceSuccess && tokenResponse.value.data != null) {
                // The end check comes after the token fetch, so even the publishing pass needs a
                // successful token. A failed token ends the chain with nothing published.
                if (currentPos >= endPos) {
                    _offlineOfferDetailsLiveData.value = liveDataArr
                    return@launch
                }
                // A null or empty list is replaced by a new one. Otherwise the same list object is
                // passed down and grows at each step, and that object is what gets published at
                // the end.
                val currentLiveDataArr = (
                    if (liveDataArr == null || liveDataArr.isEmpty()) ArrayList<OfflineOfferDetailResponse>() else liveDataArr
                    )
                val _detailsOffer = async {
                    return@async MtuzoRepository().getOfflineOfferDetail(
                        requestArray[currentPos], gUserId, tokenResponse.value.data.authToken
                    )
                }
                val response = _detailsOffer.await()
                // A failed detail call neither appends nor recurses, so the chain stops there and
                // the holder keeps its previous value.
                if (response is NetworkResult.ResourceSuccess) {
                    currentLiveDataArr.add(response.value)
                    hitRecursiveOfflineOfferDetailAPI(requestArray, gUserId, loginToken, currentPos + 1, endPos, currentLiveDataArr)
                }
            }
        }
    }

    /**
     * Works like the offline recursive method, except that offerCodeArray and brandCodeArray are
     * also read at currentPos alongside requestArray. All three lists must therefore hold at least
     * endPos entries in matching order.
     */
    fun hitRecursiveOnlineOfferDetailAPI(
        requestArray: ArrayList<JsonObject>,
        action: String,
        clientKey: String,
        clientPass: String,
        apiKey: String,
        offerCodeArray: ArrayList<String>,
        brandCodeArray: ArrayList<String>,
        iso: String, gUserId: String, loginToken: String,
        currentPos: Int = 0,
        endPos: Int = 0,
        liveDataArr: ArrayList<OnlineOfferDetailResponse>? = null
    ) {
        viewModelScope.launch {
            val _tokenResponse = async {
                return@async MtuzoRepository().getJwtToken(gUserId, loginToken)
            }
            val tokenResponse = _tokenResponse.await()
            if (tokenResponse is NetworkResult.ResourceSuccess && tokenResponse.value.data != null) {
                if (currentPos >= endPos) {
                    _onlineOfferDetailsLiveData.value = liveDataArr
                    return@launch
                }
                val currentLiveDataArr = (if (liveDataArr == null || liveDataArr.isEmpty()) ArrayList<OnlineOfferDetailResponse>() else liveDataArr
                    )
                val _detailsOffer = async {
                    return@async MtuzoRepository().getOnlineOfferDetail(
                        requestArray[currentPos],
                        action,
                        clientKey,
                        clientPass,
                        apiKey,
                        offerCodeArray[currentPos],
                        brandCodeArray[currentPos],
                        iso,
                        gUserId,
                        tokenResponse.value.data.authToken
                    )
                }
                val response = _detailsOffer.await()
                if (response is NetworkResult.ResourceSuccess) {
                    currentLiveDataArr.add(response.value)
                    hitRecursiveOnlineOfferDetailAPI(
                        requestArray,
                        action,
                        clientKey,
                        clientPass,
                        apiKey,
                        offerCodeArray,
                        brandCodeArray,
                        iso, gUserId, loginToken, currentPos + 1, endPos, currentLiveDataArr
                    )
                }
            }
        }
    }

    fun setExpiringSoonOffers(expSoonOffers: List<Offer>) {
        _expiringSoonOffers.value = expSoonOffers
    }

    fun setJustLaunchedOffers(justLaunched: List<Offer>) {
        _justLaunchedOffers.value = justLaunched
    }

    /** The selected card's near-me offers, as the offers home screen loaded them. */
    private val _nearbyOffers = MutableLiveData<List<Offer>>()
    val nearbyOffers: LiveData<List<Offer>> get() = _nearbyOffers

    /** The selected card's online offers fill the online tab's two lists (expiring soon: by expiry date). */
    fun setOnlineOffers(offers: List<Offer>) {
        setJustLaunchedOffers(offers)
        // sortedBy returns a new list in ascending order and is stable, so offers with equal
        // expiry_date keep their input order. The just-launched list keeps the offers exactly as
        // given.
        setExpiringSoonOffers(offers.sortedBy { it.expiry_date })
    }

    fun setNearbyOffers(offers: List<Offer>) {
        _nearbyOffers.value = offers
    }

    fun setLoading(startLoading: Boolean) {
        _loading.value = startLoading
    }

    /**
     * @param keyword user keyword to be searched
     * @param searchValue if true then should search for keyword, else should clear keyword
     * */
    fun changeSearchKeyValue(keyword: String, searchValue: Boolean) {
        if (searchValue) {
            viewModelScope.launch {
                _searchKeyValue.value = keyword
            }
        } else {
            viewModelScope.launch {
                _searchKeyClearValue.value = keyword
            }
        }
    }

    /**
     * Unlike the offer calls, fetches the bank list without a token fetch and sets the result
     * directly on the bank list holder.
     */
    fun getBankListAPI() {
        viewModelScope.launch {
            _bankListLiveData.value = BankListRepository().getBankList()
        }
    }
}
