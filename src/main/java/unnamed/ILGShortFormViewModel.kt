/*
 * Each method creates a new MutableLiveData and returns it at once. It then launches a coroutine
 * in viewModelScope that calls the matching ILGoldRepo method and posts that result's
 * postedValue() into the new holder. Callers must observe the holder returned by each call. Work
 * still running is cancelled when viewModelScope is cleared.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenlanix.android.digitalGold.models.ILGoldPrefillResponse
import com.fenlanix.android.digitalGold.models.ILGoldProfileExistResponse
import com.fenlanix.android.digitalGold.models.KycUpdateResponse
import com.fenlanix.android.model.creditscoreapplication.TokenResponse
import kotlinx.coroutines.launch
import org.json.JSONObject

class ILGShortFormViewModel(application: Application, ilServices: ApiService, prefsUtil : UserSessionManager) : AndroidViewModel(application) {


    /**
     * Built once per view model from the constructor arguments, and every request below goes
     * through this instance.
     */
    private var repository: ILGoldRepo = ILGoldRepo(ilServices, application, prefsUtil)


    fun hitCreateProfileApi(tag: String, token: String, url: String, jsonObj: JSONObject): LiveData<ILGoldProfileExistResponse> {

        var returnData: MutableLiveData<ILGoldProfileExistResponse>? = MutableLiveData()

        viewModelScope.launch {
            // Only the value the repository posted for this call is forwarded; later changes to it
            // are not.
            returnData?.postValue(repository.hitProfileExistOrCreate(tag, token, url, jsonObj).postedValue())
        }

        // This is returned before the coroutine has posted, so observers get no value until the
        // repository call completes.
        return returnData!!
    }


    fun hitGetPrefillDataApi(tag: String, token: String, url: String, jsonObj: JSONObject): LiveData<ILGoldPrefillResponse> {

        var returnData: MutableLiveData<ILGoldPrefillResponse>? = MutableLiveData()

        viewModelScope.launch {
            // postValue hands the value to the main thread, so observers receive it asynchronously
            // even when the coroutine itself runs there.
            returnData?.postValue(repository.hitGetPrefillData(tag, token, url, jsonObj).postedValue())
        }

        return returnData!!
    }


    fun hitUpdateKycDetailsAPI(tag: String, token: String, url: String, jsonObj: JSONObject): LiveData<KycUpdateResponse> {

        // Each call gets its own holder, so responses from repeated calls never overwrite one
        // another.
        val returnData = MutableLiveData<KycUpdateResponse>()

        viewModelScope.launch {
            returnData.postValue(repository.hitKycUpdate(tag, token, url, jsonObj).postedValue())
        }

        return returnData
    }

    /**
     * Unlike the other methods, this passes no tag, token, URL or JSON body to the repository.
     */
    fun hitTokenApi() : LiveData<TokenResponse> {
        var returnData: MutableLiveData<TokenResponse>? = MutableLiveData()
        viewModelScope.launch {
            returnData?.postValue(repository.hitTokenApi().postedValue())
        }
        return returnData!!
    }
}
