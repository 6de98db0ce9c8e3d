/*
 * Holds LiveData that screens observe for card lists, card codes, banks and an added-card result,
 * plus a loading flag, an unvalidated-card count and an offer-details field. Each request method
 * launches a coroutine in viewModelScope and first asks MtuzoRepository for a JWT using the user
 * id and login token. It then calls CardRepository or MtuzoRepository with that JWT. A result is
 * published only when the token call returns ResourceSuccess with a non-empty authToken. Results
 * reach callers through LiveData rather than return values, though hitGetBanksApi also returns its
 * LiveData.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.fenlanix.android.mtuzoffer.model.AddCardResponse
import com.fenlanix.android.mtuzoffer.model.BankApiResponse
import com.fenlanix.android.mtuzoffer.model.CardCodeApiResponse
import com.fenlanix.android.mtuzoffer.model.CardDetailsApiResponse
import com.fenlanix.android.mtuzoffer.model.OfferBriefDetails
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class SharedApiViewModel : BaseHolder() {



    /**
     * Private backing field, so outside code can only read the count through unvalidatedCardsCount
     * and change it through setUnvalidatedCardsCount.
     */
    private val _unvalidatedCardsCount: MutableLiveData<Int> = MutableLiveData()
    val unvalidatedCardsCount: LiveData<Int>
        get() = _unvalidatedCardsCount
    val offerDetails = MutableLiveData<NetworkResult<OfferBriefDetails>>()
    private val _addCardResult = MutableLiveData<NetworkResult<AddCardResponse>>()
    val addCardResult: LiveData<NetworkResult<AddCardResponse>>
        get() = _addCardResult
    val cardDetails = MutableLiveData<NetworkResult<CardDetailsApiResponse>>()
    val cardDetailsForCheck = MutableLiveData<NetworkResult<CardDetailsApiResponse>>()
    val loading = MutableLiveData<Boolean>()
    /**
     * Uses setValue, so it must be called on the main thread, and observers get the new state at
     * once.
     */
    fun setLoading(loadingState: Boolean) {
        loading.value = loadingState
    }
    /**
     * Gives observers a defined start: a count of 0 rather than no value. loading has none until the
     * location permission is answered (HomeOfferNearMeFrag reads false as refused and goes back to
     * the online tab).
     */
    init {
        _unvalidatedCardsCount.value = 0
    }

    fun setUnvalidatedCardsCount(c: Int) {
        // viewModelScope runs on the main dispatcher, so setValue is allowed here even when the
        // caller is on another thread. A call made on the main thread applies the value
        // immediately.
        viewModelScope.launch {
            _unvalidatedCardsCount.value = c
        }
    }




    fun fetchCardsDetailsApi(reqBody: JsonObject, gUserId: String, loginToken: String) {
        reqBody.toString()
        viewModelScope.launch {
            // The async is awaited on the next step, so the token request and the card request
            // always run one after the other, never in parallel.
            val resAuth = async {
                val mtuzoRepository = MtuzoRepository()
                mtuzoRepository.getJwtToken(gUserId, loginToken)
            }
            when (val resa = resAuth.await()) {
                is NetworkResult.ResourceError -> {

                }
                is NetworkResult.ResourceSuccess -> {
                    // The ?. chain yields null if the response, its data or authToken is missing.
                    // The card request is then skipped and cardDetails keeps its previous value.
                    val token = resa.value?.data?.authToken
                    if (!token.isNullOrEmpty()) {
                        cardDetails.value = CardRepository().fetchCards(
                            reqBody, gUserId, token)
                    }
                }
            }
        }
    }

    /**
     * Same token-then-fetch sequence as fetchCardsDetailsApi, but the result goes to
     * cardDetailsForCheck, so observers of cardDetails are not notified by this check.
     */
    fun fetchCardsDetailsApiHitForCheck(reqBody: JsonObject, gUserId: String, loginToken: String) {
        viewModelScope.launch {
            val resAuth = async {
                val mtuzoRepository = MtuzoRepository()
                mtuzoRepository.getJwtToken(gUserId, loginToken)
            }
            when (val resa = resAuth.await()) {
                is NetworkResult.ResourceError -> {

                }
                is NetworkResult.ResourceSuccess -> {
                    val token = resa.value?.data?.authToken
                    if (!token.isNullOrEmpty()) {
                        cardDetailsForCheck.value = CardRepository().fetchCards(
                            reqBody, gUserId, token)
                    }
                }
            }
        }
    }

    fun hitAddNewCardAPI(reqBody: JsonObject, gUserId: String, loginToken: String) {
        viewModelScope.launch {
            val resAuth = async {
                val mtuzoRepository = MtuzoRepository()
                mtuzoRepository.getJwtToken(gUserId, loginToken)
            }
            when (val resa = resAuth.await()) {
                is NetworkResult.ResourceError -> {

                }
                is NetworkResult.ResourceSuccess -> {
                    val token = resa.value?.data?.authToken
                    if (!token.isNullOrEmpty()) {
                        // addCardResult is read-only from outside, so this assignment is the only
                        // place an add-card result is published.
                        _addCardResult.value = CardRepository().addNewCard(reqBody, gUserId, token)
                    }
                }
            }
        }
    }

    val cardCode = MutableLiveData<NetworkResult<CardCodeApiResponse>>()
    fun hitCardCodeApi(
        requestJson: JsonObject, action: String, clientKey: String,
        clientPass: String, apiKey: String, cardType: String, network: String, bankCode: String,
        iso: String, gUserId: String, loginToken: String) {
        viewModelScope.launch {
            val resAuth = async {
                val mtuzoRepository = MtuzoRepository()
                mtuzoRepository.getJwtToken(gUserId, loginToken)
            }
            when (val resa = resAuth.await()) {
                is NetworkResult.ResourceError -> {

                }
                is NetworkResult.ResourceSuccess -> {
                    val token = resa.value?.data?.authToken
                    if (!token.isNullOrEmpty()) {
                        // The card parameters are forwarded to getCardCodes in their original
                        // order, followed by gUserId and the fresh JWT in place of loginToken.
                        cardCode.value = MtuzoRepository().getCardCodes(
                            requestJson, action, clientKey, clientPass, apiKey,
                            cardType, network, bankCode, iso, gUserId, token
                        )
                    }
                }
            }
        }
    }




    val banks = MutableLiveData<NetworkResult<BankApiResponse>>()
    fun hitGetBanksApi(
        action: String, clientKey: String,
        clientPass: String, apiKey: String,
        iso: String,
        gUserId: String, loginToken: String
    ): LiveData<NetworkResult<BankApiResponse>> {
        viewModelScope.launch {
            val resAuth = async {
                val mtuzoRepository = MtuzoRepository()
                mtuzoRepository.getJwtToken(gUserId, loginToken)
            }
            when (val resa = resAuth.await()) {
                is NetworkResult.ResourceError -> {

                }
                is NetworkResult.ResourceSuccess -> {
                    val token = resa.value?.data?.authToken
                    if (!token.isNullOrEmpty()) {
                        // Unlike the other methods, this uses postValue, which queues the update
                        // onto the main thread. A read of banks.value straight after this line may
                        // therefore still show the old result.
                        banks.postValue(
                            MtuzoRepository().getBanks(
                                action, clientKey,
                                clientPass, apiKey, iso, gUserId, token
                            )
                        )
                    }
                }
            }
        }
        // Returns banks before the coroutine finishes, so callers must observe it. Every call
        // returns the same LiveData instance, so repeated calls share one result stream.
        return banks
    }
}
