/*
 * Keeps a bank list and a result code for a bank form, and wraps three repository calls. Each call
 * method makes a new LiveData, fills it from a coroutine in viewModelScope, and returns it at
 * once, so callers must observe it to get the later value. The setters write values on the calling
 * thread.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenlanix.android.digitalGold.models.AddBankDetailsAPIResponse
import com.fenlanix.android.model.creditscoreapplication.TokenResponse
import com.fenlanix.android.rezervcash.models.LLBankDetail
import com.fenlanix.android.rezervcash.models.LLGetBankListAPIResponse
import kotlinx.coroutines.launch
import org.json.JSONObject

class BankFormViewModel(application: Application, ilServices: ApiService, prefsUtil: UserSessionManager) :
    ApplicationViewModel(application) {
    private val repository: ILGoldRepo = ILGoldRepo(ilServices, application,prefsUtil)
    private val bankDetails = MutableLiveData<ArrayList<LLBankDetail>>()
    private val resultCode = MutableLiveData<Int>()

    /**
     * Returns null until setResultCode has run.
     */
    fun getResultCode(): Int? = resultCode.value

    fun getBankDetails(): LiveData<ArrayList<LLBankDetail>> = bankDetails

    /**
     * A null url throws at url!! inside the coroutine, so the returned LiveData never gets a
     * value.
     */
    fun fetchBankList(s: String,jsonObjMain: JSONObject,token:String,url: String?): LiveData<LLGetBankListAPIResponse> {
        val result = MutableLiveData<LLGetBankListAPIResponse>()
        viewModelScope.launch {
            val data = repository.getBankList(s, jsonObjMain,url!!,token)
            // Reads the value the repository posted for the call, once. Later updates to it are
            // not forwarded.
            result.postValue(data.postedValue())
        }
        return result
    }

    fun addBankDetails( tag: String,token: String,url: String, jsonObj: JSONObject) : LiveData<AddBankDetailsAPIResponse>{
        val result = MutableLiveData<AddBankDetailsAPIResponse>()
        viewModelScope.launch{
            // The caller's token and jsonObj are passed in the repository's order, which differs
            // from this method's parameter order.
            val data = repository.addBankDetails(tag,jsonObj,url,token)
            result.postValue(data.postedValue())
        }
        return result
    }

    fun setResultCode(i: Int) {
        // Uses setValue, which must run on the main thread, unlike the postValue calls in the
        // coroutines.
        resultCode.value = i
    }

    fun setBankDetails(faqData: ArrayList<LLBankDetail>) {
        bankDetails.value = faqData
    }

    /**
     * Each call starts its own request and returns its own LiveData.
     */
    fun hitTokenApi() : LiveData<TokenResponse>{
        val result = MutableLiveData<TokenResponse>()
        viewModelScope.launch{
            val data = repository.hitTokenApi()
            result.postValue(data.postedValue())
        }
        return result
    }

}
