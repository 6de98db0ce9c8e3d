/*
 * Passes three repository requests to the UI as LiveData. Each method creates a new
 * MutableLiveData and launches the request in viewModelScope. It returns the LiveData at once,
 * before the request finishes, and the coroutine sets the value later. When the ViewModel is
 * cleared, the coroutines are cancelled, and an unfinished request leaves its LiveData without a
 * value.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenlanix.android.digitalGold.models.ILGTransactionHistoryAPIResponse
import com.fenlanix.android.digitalGold.models.ILGoldDashboardResponse
import com.fenlanix.android.model.creditscoreapplication.TokenResponse
import kotlinx.coroutines.launch
import org.json.JSONObject

class TransactionHistoryViewModel(application: Application, ilServices: ApiService, prefsUtil: UserSessionManager) :
    AndroidViewModel(application) {
    /**
     * Built from the constructor arguments; because it is a var, replacing it changes which
     * repository later calls use.
     */
    var repository = ILGoldRepo(ilServices, application, prefsUtil)
    fun fetchTransactionHistory(
        tag: String,
        token: String,
        url: String,
        jsonObj: JSONObject
    ): LiveData<ILGTransactionHistoryAPIResponse?> {
        // A new instance per call, so each caller observes only its own request's result.
        val liveData = MutableLiveData<ILGTransactionHistoryAPIResponse?>()
        viewModelScope.launch {
            val response = repository.hitGetTransactionHistory(
                tag, token, url, jsonObj
            )
            // Setting .value must happen on the main thread, which holds because viewModelScope
            // runs on the main dispatcher. Only the value the repository posted is copied; later
            // changes to response are not forwarded.
            liveData.value = response.postedValue()
        }
        // Observers first see no value, because the launched request has not finished yet.
        return liveData
    }

    fun fetchGoldDashboard(
        tag: String,
        token: String,
        url: String,
        jsonObj: JSONObject
    ): LiveData<ILGoldDashboardResponse?> {
        val liveData = MutableLiveData<ILGoldDashboardResponse?>()
        viewModelScope.launch {
            val response = repository.hitGoldDashboard(
                tag, token, url, jsonObj
            )
            // The value is copied once, the same way as in fetchTransactionHistory.
            liveData.value = response.postedValue()
        }
        return liveData
    }

    fun hitTokenApi(): LiveData<TokenResponse?> {
        val liveData = MutableLiveData<TokenResponse?>()
        viewModelScope.launch {
            val response = repository.hitTokenApi()
            // Left unset if the request is cancelled before it returns.
            liveData.value = response.postedValue()
        }
        return liveData
    }

}
