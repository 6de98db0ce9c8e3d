/*
 * Exposes repository calls to the UI as LiveData and holds some screen state. Each hit method
 * creates a fresh MutableLiveData and launches the repository call in viewModelScope. It then
 * posts the result's postedValue into that LiveData and returns it at once, so callers must
 * observe the returned object to see the result. The selected buy quote and a message string are
 * kept in separate LiveData fields that are written with setValue.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenlanix.android.digitalGold.models.ILGoldBuyQuotesResponse
import com.fenlanix.android.digitalGold.models.ILGoldBuyQuotesResponse.ILGoldBuyQuotesResponseData
import com.fenlanix.android.digitalGold.models.ILGoldTodaysGoldPriceApiResponse
import com.fenlanix.android.digitalGold.models.PayinApiResponse
import com.fenlanix.android.digitalGold.models.ValidateOrderAndExecuteAPIResponse
import com.fenlanix.android.model.creditscoreapplication.TokenResponse
import kotlinx.coroutines.launch
import org.json.JSONObject

class ILBuyGoldViewModel(application: Application, ilServices: ApiService, prefsUtil: UserSessionManager)
    : ApplicationViewModel(application) {
    /**
     * One repository is built per view model from the injected services, application and session
     * manager, and every hit method shares it.
     */
    private var repository = ILGoldRepo(ilServices, application, prefsUtil)

    private val buyQuotesLiveData = MutableLiveData<ILGoldBuyQuotesResponseData>()
    /**
     * Only this class can swap the LiveData reference, but because the type is MutableLiveData,
     * observers can still set its value.
     */
    var goldRateLiveData = MutableLiveData<Double>()
        private set

    /**
     * A snapshot read that stays null until setBuyQuotesData has been called.
     */
    val buyQuotesData: ILGoldBuyQuotesResponseData?
        get() = buyQuotesLiveData.value

    private val messageLiveData = MutableLiveData<String>()

    val message: LiveData<String>
        get() = messageLiveData


    fun hitGetGoldBuyQuotesApi(tag: String, token: String, url: String, jsonObj : JSONObject):
            LiveData<ILGoldBuyQuotesResponse> {
        // A new LiveData per call means repeated calls never share observers. If viewModelScope is
        // cancelled when the view model is cleared, nothing is posted.
        val liveData = MutableLiveData<ILGoldBuyQuotesResponse>()
        viewModelScope.launch {
            val quotesData = repository.hitGetGoldBuyQuotes(tag, token, url,jsonObj)
            // Posts the value the repository posted for the call; postValue is used because this
            // may run off the main thread.
            liveData.postValue(quotesData.postedValue())
        }
        return liveData
    }

    fun hitGetTodaysGoldPriceApi(tag: String, token: String, url: String, jsonObj: JSONObject):
        LiveData<ILGoldTodaysGoldPriceApiResponse> {
        val liveData = MutableLiveData<ILGoldTodaysGoldPriceApiResponse>()
        viewModelScope.launch {
            val quotesData = repository.hitGetTodaysGoldPrice(tag, token, url, jsonObj )
            liveData.postValue(quotesData.postedValue())
        }
        return liveData
    }

    fun hitValidateOrderAndExecuteAPi(tag: String, authToken: String, url: String, jsonObject: JSONObject):
            MutableLiveData<ValidateOrderAndExecuteAPIResponse> {
        val liveData = MutableLiveData<ValidateOrderAndExecuteAPIResponse>()
        viewModelScope.launch {
            val quotesData = repository.hitValidateOrderAndExecute(tag, authToken, url, jsonObject)
            liveData.postValue(quotesData.postedValue())
        }
        return liveData
    }

    fun hitTokenApi(): LiveData<TokenResponse> {
        val liveData = MutableLiveData<TokenResponse>()
        viewModelScope.launch {
            val tokenResponse = repository.hitTokenApi()
            liveData.postValue(tokenResponse.postedValue())
        }
        return liveData
    }

    fun hitValidateOrderAndPayIn(screenName: String, token: String, url: String, jsonObject: JSONObject):
            LiveData<PayinApiResponse> {
        val liveData = MutableLiveData<PayinApiResponse>()
        viewModelScope.launch {
            val quotesData = repository.hitValidateOrderAndPayIn(screenName, token, url, jsonObject)
            liveData.postValue(quotesData.postedValue())
        }
        return liveData
    }

    fun setBuyQuotesData(resData: ILGoldBuyQuotesResponseData): Unit {
        // setValue must be called on the main thread, unlike the postValue used in the hit
        // methods.
        buyQuotesLiveData.value = resData
    }

    fun setMessage(txt: String): Unit {
        messageLiveData.value = txt
    }

}
