package unnamed

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.fenlanix.android.plStepper.responseModel.PQEmailOTPResponse

/**
 * The stepper's office e-mail OTP screen: sends a new code to the e-mail that the previous step
 * verified, and checks the code the user types against the request it belongs to.
 */
class PqAdditionalRepositoryImpl(
    application: Application,
    private val prefsUtil: UserSessionManager,
    ilServices: ApiService
) : AndroidViewModel(application) {
    private val repository = PqStepperRepository(ilServices, application, prefsUtil)

    private var emailId: String? = null
    private var requestId: String? = null
    private var nbfcId: String? = null
    private var qgId: String? = null
    private var appId: String? = null

    /** Reads the e-mail and the OTP request of the previous step, and the lead's ids. */
    fun initialize(arguments: Bundle) {
        emailId = arguments.getString("emailId")
        requestId = arguments.getString("requestId")
        nbfcId = arguments.getString("nbfcID")
        qgId = arguments.getString("qgId")
        appId = arguments.getString("appId") ?: arguments.getString("loanUniqueId")
    }

    fun getEmailId(): String? = emailId

    fun setRequestId(requestId: String) {
        this.requestId = requestId
    }

    fun generateOtpResult(): LiveData<PQEmailOTPResponse> = repository.generateEmailOtp(request())

    fun verifyOtpResult(otp: String): LiveData<PQEmailOTPResponse> {
        val params = request()
        params["otp"] = otp
        params["requestId"] = requestId
        return repository.verifyEmailOtp(params)
    }

    private fun request(): HashMap<String, Any?> = hashMapOf(
        ApiKeys.PARAMS_QGID to qgId,
        "nbfcId" to nbfcId,
        "emailId" to emailId,
        ApiKeys.PARAMS_MOBILE_NO to prefsUtil.mobile,
        "appId" to appId
    )
}
