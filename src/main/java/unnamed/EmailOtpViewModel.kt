/*
 * Requests an email OTP through EmailOtpRepository once readArguments has filled the ids from a
 * Bundle. fetchEmailOtp merges those ids with the guser id and mobile number from PrefsUtil and
 * the given email into a string map, then returns the repository's LiveData. readArguments must
 * run first, because nbfcId, qgId and appId are lateinit and reading them earlier throws.
 */
package unnamed

import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.fenlanix.android.plStepper.responseModel.PQEmailOTPResponse
import java.util.HashMap

class EmailOtpViewModel(
    mApplication: Application,
    private val prefsUtil: PrefsUtil,
    pqServices: ApiService
) : AndroidViewModel(mApplication) {
    private val repository = EmailOtpRepository(pqServices, mApplication,prefsUtil)

    var imageUrl: String? = null
        private set
    lateinit var nbfcId:String
    lateinit var qgId:String
    lateinit var appId: String
    fun fetchEmailOtp(emailId: String): LiveData<PQEmailOTPResponse> {
        val hashMap :HashMap<String,String> = HashMap()
        hashMap[ApiKeys.PARAMS_GUSER_ID] = prefsUtil.guserId
        hashMap[ApiKeys.PARAMS_QGID] = qgId
        hashMap["nbfcId"] = nbfcId
        hashMap["emailId"] = emailId
        hashMap[ApiKeys.PARAMS_MOBILE_NO] = prefsUtil.mobile
        hashMap["appId"] = appId
        hashMap["D"] = "A"
        return repository.requestEmailOtp(hashMap)
    }


    /**
     * imageUrl changes only for a non-empty imgUrl, while each of the three ids uses !! and throws
     * when its key is absent.
     */
    fun readArguments(arguments: Bundle) {
        if(!TextUtils.isEmpty(arguments.getString("imgUrl")))
            imageUrl = arguments.getString("imgUrl")

         nbfcId = arguments.getString("nbfcID")!!
         qgId = arguments.getString("qgId")!!
         appId = arguments.getString("appId")!!
    }
}
