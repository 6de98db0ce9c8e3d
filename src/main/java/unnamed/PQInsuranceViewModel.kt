package unnamed

import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.LiveData
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.plStepper.responseModel.PQInsuranceResponse
import com.fenlanix.android.plStepper.responseModel.PQInsuranceResponseData

/**
 * The loan insurance step: the lender's insurance quote for the application (sum assured, term,
 * premium, EMI with insurance) and the user's choice to take it or skip it.
 */
class PQInsuranceViewModel(apiService: ApiService, private val prefsUtil: UserSessionManager, application: Application) :
    ApplicationViewModel(application) {
    private val repository = PQInsuranceRepository(apiService, application, prefsUtil)
    private var imageUrl: String? = null
    private var nbfcId: String? = null
    private var qgId: String? = null
    private var appId: String? = null
    private var accepted = false
    private lateinit var insuranceData: PQInsuranceResponseData

    /** Reads the step's arguments: the lender logo, lender, application and loan ids. */
    fun init(arguments: Bundle) {
        if (!TextUtils.isEmpty(arguments.getString("imgUrl"))) imageUrl = arguments.getString("imgUrl")
        nbfcId = arguments.getString("nbfcID")
        qgId = arguments.getString("qgId")
        appId = arguments.getString("loanUniqueId")
    }

    /** The header's image slot: the lender logo. */
    fun getSubtitle(): String? = imageUrl

    private fun request(): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        map[ApiConstants.PARAMS_GUSER_ID] = prefsUtil.guserId
        map[ApiConstants.PARAMS_QGID] = qgId ?: ""
        map["nbfcId"] = nbfcId ?: ""
        map[ApiConstants.PARAMS_MOBILE_NO] = prefsUtil.mobile
        map["appId"] = appId ?: ""
        return map
    }

    fun insuranceDetailsLiveData(): LiveData<PQInsuranceResponse> = repository.calculateInsurance(request())

    fun setInsuranceData(data: PQInsuranceResponseData) {
        insuranceData = data
    }

    fun getSummary(): PQInsuranceResponseData = insuranceData

    /** Saves whether the user takes the quoted insurance ("1") or skips it ("0"). */
    fun submitChoice(accept: Boolean): LiveData<BaseResponse> {
        accepted = accept
        val map = request()
        map["isAccepted"] = if (accept) "1" else "0"
        return repository.saveInsurance(map)
    }

    fun isAccepted(): Boolean = accepted
}
