/*
 * The request methods use the same pattern: launch in viewModelScope, call ILGoldRepo, and post
 * the result's postedValue() into a fresh LiveData that is returned before the call finishes. The
 * view model also keeps shared screen state: a chosen buy quote, a gold price holder and a message
 * string. Callers write this state through setters and read it back, either as a snapshot or as
 * observable LiveData.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenlanix.android.digitalGold.models.ILGoldBuyQuotesResponse
import com.fenlanix.android.digitalGold.models.ILGoldCreateGiftApiResponse
import com.fenlanix.android.digitalGold.models.ILGoldTodaysGoldPriceApiResponse
import com.fenlanix.android.digitalGold.models.ValidateOrderAndExecuteAPIResponse
import com.fenlanix.android.model.creditscoreapplication.TokenResponse
import kotlinx.coroutines.launch
import org.json.JSONObject

class ILGoldGiftFraGViewModel(application: Application, ilServices: ApiService, prefsUtil : UserSessionManager) : AndroidViewModel(application) {


    /**
     * This single repository instance serves every request method of this view model.
     */
    private var repository: ILGoldRepo = ILGoldRepo(ilServices, application, prefsUtil)

    /**
     * This is kept private and read back only as a snapshot through getBuyQuotesData, so nothing
     * can observe it for changes.
     */
    private val buyQuotesData = MutableLiveData<ILGoldBuyQuotesResponse.ILGoldBuyQuotesResponseData>()

    /**
     * This public, reassignable MutableLiveData is shared directly with callers, who can both
     * observe it and write to it.
     */
    var goldPrice = MutableLiveData<Double>()

    /**
     * Written through setMessage and exposed through getMessage as read-only LiveData.
     */
    private val messageData = MutableLiveData<String>()

    /**
     * This returns the value currently held, which is null until setBuyQuotesData has run.
     */
    fun getBuyQuotesData(): ILGoldBuyQuotesResponse.ILGoldBuyQuotesResponseData?{
        return buyQuotesData.value
    }

    fun getMessage(): LiveData<String> {
        return messageData
    }


    fun hitGetGoldBuyQuotesApi(tag: String, token: String, url: String, jsonObj: JSONObject) : LiveData<ILGoldBuyQuotesResponse> {

        var returnData: MutableLiveData<ILGoldBuyQuotesResponse>? = MutableLiveData()
        viewModelScope.launch {

            // Posts the value the repository posted for the call; a null there is posted as null.
            returnData?.postValue(repository.hitGetGoldBuyQuotes(tag, token, url, jsonObj).postedValue())

        }
        // Returned immediately, so observers receive the response only after the launched
        // coroutine posts it.
        return returnData!!
    }


    fun hitGetTodaysGoldPriceApi(tag: String, token: String, url: String, jsonObj: JSONObject) : LiveData<ILGoldTodaysGoldPriceApiResponse> {

        val returnData = MutableLiveData<ILGoldTodaysGoldPriceApiResponse>()
        viewModelScope.launch {

            // postValue is used because this may run off the main thread, where setValue would not
            // be allowed.
            returnData.postValue(repository.hitGetTodaysGoldPrice(tag, token, url, jsonObj).postedValue())

        }
        return returnData
    }


    fun hitGoldCreateGiftCardApi(tag: String, token: String, url: String, jsonObj: JSONObject) : LiveData<ILGoldCreateGiftApiResponse> {

        var returnData: MutableLiveData<ILGoldCreateGiftApiResponse>? = MutableLiveData()
        viewModelScope.launch {

            returnData?.postValue(repository.hitGoldCreateGift(tag, token, url, jsonObj).postedValue())

        }
        return returnData!!
    }

    /**
     * Fetches a token through the repository with no request arguments from the caller.
     */
    fun hitTokenApi() : LiveData<TokenResponse> {
        val returnData: MutableLiveData<TokenResponse>? = MutableLiveData()
        viewModelScope.launch {
            returnData?.postValue(repository.hitTokenApi().postedValue())
        }
        return returnData!!
    }

    /**
     * Declared as MutableLiveData rather than LiveData, so callers may also set values on the
     * holder they observe.
     */
    fun hitValidateOrderAndExecuteAPi(tag: String, authToken: String, url: String, jsonObject: JSONObject): MutableLiveData<ValidateOrderAndExecuteAPIResponse>{

        val returnData: MutableLiveData<ValidateOrderAndExecuteAPIResponse>? = MutableLiveData()

        viewModelScope.launch {

            returnData?.postValue(repository.hitValidateOrderAndExecute(tag, authToken, url, jsonObject).postedValue())

        }

        return returnData!!
    }

    /**
     * setValue is allowed only on the main thread, and getBuyQuotesData sees the new value at
     * once.
     */
    fun setBuyQuotesData(resData: ILGoldBuyQuotesResponse.ILGoldBuyQuotesResponseData){
        this.buyQuotesData.value = resData
    }

    /**
     * This must run on the main thread like setBuyQuotesData, and observers of getMessage receive
     * each string set here.
     */
    fun setMessage(txt: String) {
        messageData.value = txt
    }
}
