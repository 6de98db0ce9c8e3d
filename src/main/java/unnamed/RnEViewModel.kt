package unnamed

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenlanix.android.model.creditscoreapplication.TokenResponse
import com.fenlanix.android.rezervcash.models.FaqsApiResponse
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Refer & earn: the screen texts from the ReferAndEarn config (header, title image, share
 * message), the share link, and the FAQ and token calls through ILRneRepo.
 */
class RnEViewModel(application: Application, ilServices: ApiService, prefsUtil: PrefsUtil) :
    ApplicationViewModel(application) {

    private val repository = ILRneRepo(ilServices, application, prefsUtil)

    val headerText = MutableLiveData<String>()
    val titleImage = MutableLiveData<String>()
    val shareMessage = MutableLiveData<String>()
    val shareLink = MutableLiveData<String>()

    /**
     * Whether the user came through the refer & earn registration: this model is the refer & earn
     * host's (MainRnEActivity), so its users do.
     */
    val ilRneFlag = MutableLiveData(true)

    /**
     * Reads the refer & earn config (JSON text); the share link comes from the refer_dynamic_link
     * remote setting.
     */
    fun loadData(configJson: String) {
        val config = try {
            JSONObject(configJson)
        } catch (e: Exception) {
            JSONObject()
        }
        headerText.value = config.optString("header_text")
        titleImage.value = config.optString("header_image")
        shareMessage.value = config.optString("whatsapp_share_msg", config.optString("others_share_msg"))
        shareLink.value = RemoteConfigManager.getInstance().getReferDynamicLink() ?: ""
    }

    fun fetchFaqs(tag: String, token: String, url: String, jsonObj: JSONObject): LiveData<FaqsApiResponse> {
        val liveData = MutableLiveData<FaqsApiResponse>()
        viewModelScope.launch {
            liveData.postValue(repository.hitReferAndEarnFaqApi(tag, token, url, jsonObj).postedValue())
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
