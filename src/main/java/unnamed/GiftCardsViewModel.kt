package unnamed

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenlanix.android.digitalGold.models.ILGoldCancelAcceptGiftAPIResponse
import com.fenlanix.android.model.creditscoreapplication.TokenResponse
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The gift-card list: accepts or cancels a gift card and fetches the token for it.
 */
class GiftCardsViewModel(application: Application, ilServices: ApiService, prefsUtil: UserSessionManager) :
    ApplicationViewModel(application) {

    private val repository = ILGoldRepo(ilServices, application, prefsUtil)

    /**
     * Accepts or cancels the gift card described in jsonObj; the returned LiveData gets the reply.
     */
    fun postData(tag: String, token: String, url: String, jsonObj: JSONObject): LiveData<ILGoldCancelAcceptGiftAPIResponse> {
        val liveData = MutableLiveData<ILGoldCancelAcceptGiftAPIResponse>()
        viewModelScope.launch {
            val response = repository.hitCancelAcceptGift(tag, token, url, jsonObj)
            liveData.postValue(response.postedValue())
        }
        return liveData
    }

    fun hitTokenApi(): LiveData<TokenResponse> {
        val liveData = MutableLiveData<TokenResponse>()
        viewModelScope.launch {
            liveData.postValue(repository.hitTokenApi().postedValue())
        }
        return liveData
    }
}
