/*
 * Holds a loan application's identifiers read from a Bundle and requests the final loan
 * calculation through a repository built from the injected service and session manager.
 * readArguments must run first, since fetchFinalLoan reads the lateinit ids it sets.
 */
package unnamed

import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.LiveData
import com.fenlanix.android.plStepper.responseModel.PQFinalLoanResponse
import com.fenlanix.android.plStepper.responseModel.PQFinalLoanResponseData

class PqLoanViewModel(
    pqServices: ApiService, prefsUtil: UserSessionManager, application: Application
) : ApplicationViewModel(application) {
    private val repository: PQInsuranceRepository
    private val prefsUtil: UserSessionManager
    lateinit var nbfcId:String
    lateinit var qgId:String
    lateinit var appId:String
    var imageUrl:String? = null
        private set
    lateinit var pqInsuranceData: PQFinalLoanResponseData

    init {
        this.prefsUtil = prefsUtil
        repository = PQInsuranceRepository(pqServices, application, prefsUtil)
    }

    fun readArguments(arguments: Bundle){
        // imageUrl is set only when the key holds a non-empty string; the three ids below throw if
        // absent.
        if(arguments.containsKey("imgUrl")&&!TextUtils.isEmpty(arguments.getString("imgUrl"))){
            imageUrl=arguments.getString("imgUrl")
        }
        nbfcId=arguments.getString("nbfcID")!!
        qgId=arguments.getString("qgId")!!
        appId=arguments.getString("loanUniqueId")!!

    }

    /**
     * Builds a new request map on each call from session values and the stored ids.
     */
    fun fetchFinalLoan(): LiveData<PQFinalLoanResponse> {
        val map = HashMap<String, Any>()

        map[ApiConstants.PARAMS_GUSER_ID] = prefsUtil.guserId
        map[ApiConstants.PARAMS_QGID] = qgId
        map["nbfcId"] = nbfcId
        map[ApiConstants.PARAMS_MOBILE_NO] = prefsUtil.mobile
        map["appId"] = appId
        map["mode"] = "1"

        return repository.calculateFinalLoan(map)
    }
}
