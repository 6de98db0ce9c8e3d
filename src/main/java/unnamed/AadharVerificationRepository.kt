/*
 * Runs one Aadhar verification POST and exposes the outcome as LiveData. When the network is up,
 * the caller's map gets fixed client parameters, is sent synchronously on an io thread, and is
 * decrypted into a response that AadharVerificationObserver posts on the main thread. Otherwise a
 * 500 response with the no-network message is set at once.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fenlanix.android.HomeRevamp.network.RequestResponseConverter
import com.fenlanix.android.HomeRevamp.repo.BaseRepository
import com.fenlanix.android.KYC.ResponseModel.AadharVerificationResponse
import com.fenlanix.android.R
import com.fenlanix.android.model.BaseInfo
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import retrofit2.Call
import java.util.HashMap

class AadharVerificationRepository (private val ilServices: ApiService, private val application: Application, private val prefsUtil: PrefsUtil): BaseRepository() {
    fun requestVerification(url:String, requestMap: HashMap<String, String>): LiveData<AadharVerificationResponse> {
        val liveData = MutableLiveData<AadharVerificationResponse>()
        if (NetworkUtils.isNetworkAvailable(application)) {
            // The response starts as a 500 "unknown error", so a failed HTTP check returns that
            // default. This lambda writes the fixed keys into the caller's own map, and
            // call.execute() blocks, so it must stay off the main thread.
            val requestMapper = {inputHashMap: HashMap<String, String> ->
                var response = AadharVerificationResponse()
                response.info=BaseInfo()
                response.info.status = 500
                response.info.message = "An unknown error occurred. Please try again later"
                inputHashMap["D"] = "A"
                inputHashMap["v"] = "7.5.0"
                inputHashMap[ApiKeys.PARAMS_VERSIONCODE] = "489"
                inputHashMap[ApiKeys.userDevice] = "3"
                Logger.log(
                    "MandateWebView",
                    inputHashMap.toString()
                )
                val call: Call<ResponseBody> = ilServices.postApiDetail(url, inputHashMap)
                val apiResponse = call.execute()
                if (isResponseSuccess(apiResponse, true)) {
                    // A null body throws here, and that exception reaches the observer's onError
                    // rather than the caller.
                    response = RequestResponseConverter.decryptJsonResponse(
                        "MandateWebView",
                        apiResponse.body()?.string() ?: throw IllegalArgumentException("something went wrong"),
                        AadharVerificationResponse::class.java,
                        application
                    ) as AadharVerificationResponse
                    response.tag = "MandateWebView"
                    // Any status other than success (100) is reported as a generic failure
                    if(response.info.status != 100)
                        response.info.status = 500
                }
                response
            }
            // subscribeOn(io) runs the blocking call off the main thread, and
            // observeOn(mainThread) lets the observer set the LiveData value directly.
            Observable.just(requestMap)
                .map { inputHashMap -> requestMapper.invoke(inputHashMap) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(AadharVerificationObserver(liveData, this))

        } else {
            // This offline result is set synchronously, so this method must be called on the main
            // thread. An observer attached later still receives it as the latest value.
            val cvStepperResponse = AadharVerificationResponse()
            cvStepperResponse.info = BaseInfo()
            cvStepperResponse.info.status = 500
            cvStepperResponse.info.message =
                application.resources.getString(R.string.no_network_connection_v2)
            liveData.value = cvStepperResponse
        }
        // The LiveData is returned before the online result exists, and is filled in when the
        // request finishes.
        return liveData
    }
}
