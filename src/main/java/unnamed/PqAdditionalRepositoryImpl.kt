package unnamed

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.fenlanix.android.plStepper.responseModel.PQEmailOTPResponse

/**
 * The office e-mail OTP step of the PL stepper (PqEmailOTPFragment): resends the code to the
 * address entered on the previous step and verifies the code typed in, both through the e-mail OTP
 * service. initialize must run first, with the arguments that the previous step passed on.
 */
class PqAdditionalRepositoryImpl(
    application: Application,
    private val prefsUtil: UserSessionManager,
    ilServices: ApiService
) : AndroidViewModel(application) {
    private val repository = EmailOtpRepository(ilServices, application, prefsUtil)

    private var emailId: String = ""
    private var requestId: String = ""
    private var nbfcId: String = ""
    private var qgId: String = ""
    private var appId: String = ""

    fun initialize(arguments: Bundle) {
        emailId = arguments.getString("emailId") ?: ""
        requestId = arguments.getString("requestId") ?: ""
        nbfcId = arguments.getString("nbfcID") ?: ""
        qgId = arguments.getString("qgId") ?: ""
        appId = arguments.getString("appId") ?: ""
    }

    fun getEmailId(): String = emailId

    fun setRequestId(requestId: String) {
        this.requestId = requestId
    }

    /** Sends a new code to the address; the answer carries the request id of the new code. */
    fun generateOtpResult(): LiveData<PQEmailOTPResponse> = repository.requestEmailOtp(otpParams())

    /** Checks the typed code against the current request. */
    fun verifyOtpResult(otp: String): LiveData<PQEmailOTPResponse> {
        val params = otpParams()
        params["requestId"] = requestId
        params[ApiConstants.KEY_OTP] = otp
        return repository.requestEmailOtp(params)
    }

    private fun otpParams(): HashMap<String, String> {
        val params = HashMap<String, String>()
        params[ApiKeys.PARAMS_GUSER_ID] = prefsUtil.userGid
        params[ApiKeys.PARAMS_QGID] = qgId
        params["nbfcId"] = nbfcId
        params["emailId"] = emailId
        params[ApiKeys.PARAMS_MOBILE_NO] = prefsUtil.userMobile
        params["appId"] = appId
        params["D"] = "A"
        return params
    }
}
