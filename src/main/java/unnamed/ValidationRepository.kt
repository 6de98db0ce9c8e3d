/*
 * Runs the email, PAN and pin code checks, and each call returns a fresh LiveData that receives
 * one response. When dimenHelper reports a network, the request map goes through Observable.just
 * into a mapper that calls the service synchronously on the io scheduler. The matching observer
 * then posts the result on the main thread. Offline, a status 500 connectivity response is set at
 * once instead. All three mappers start from a 500 unknown-error default and replace it with the
 * parsed body only when isValidResponse accepts the reply. They then turn any status other than
 * 100 into 500.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fenlanix.android.uicomponent.responseModel.BaseInfo
import com.fenlanix.android.uicomponent.responseModel.EmailValidationResponse
import com.fenlanix.android.uicomponent.responseModel.PanCheckResponse
import com.fenlanix.android.uicomponent.responseModel.PinCodeResponse
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.Function1

class ValidationRepository(
    application: Application, preferenceUtil: NetworkClient,
    componentServices: ComponentServices
) :
    BaseRepository(application, preferenceUtil, componentServices) {

    /**
     * The map needs "url" and "tag" for the network path and "email_id" for the payload. The
     * mapping itself lives in EmailValidationMapper.
     */
    fun validateEmail(requestMap: HashMap<String, String>): LiveData<EmailValidationResponse> {
        val liveData = MutableLiveData<EmailValidationResponse>()

        if (dimenHelper.isNetworkAvailable(application())) {
            val mapper = EmailValidationMapper(requestMap, this)
            // just emits the map once, so the mapper runs once. subscribeOn moves the blocking
            // execute call off the caller's thread, and observeOn brings onNext and onError back
            // to the main thread, where LiveData.setValue is allowed.
            Observable.just(requestMap).map(mapper)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(EmailValidationObserver(liveData, this, requestMap))
        }else{
            val response = EmailValidationResponse()
            val info = BaseInfo()
            info.status = 500
            info.message = "You seem to have lost internet connectivity. Please check your internet connection and try again"
            response.info = info
            // setValue must run on the main thread, so this offline branch requires the method to
            // be called from it. The response has no tag.
            liveData.value = response
        }
        return liveData
    }

    /**
     * Unlike the other checks, this one sends its body encrypted. "MobileNo", "PanNo" and
     * "Product" come from requestMap, which is the same map the stream emits as inputHashMap.
     */
    fun checkPan(requestMap: HashMap<String, String>): LiveData<PanCheckResponse> {
        val liveData = MutableLiveData<PanCheckResponse>()

        if (dimenHelper.isNetworkAvailable(application())) {
            val mapper = object : Function1<HashMap<String, String>, PanCheckResponse> {
                override fun invoke(inputHashMap: HashMap<String, String>): PanCheckResponse {
                    var response = PanCheckResponse()
                    var info = BaseInfo()
                    info.status = 500
                    info.message = "An unknown error occurred. Please try again later"
                    response.info = info

                    val url = inputHashMap["url"]
                    val payload = HashMap<String, Any>()
                    // The user id is read when the mapper runs on the io thread, not when checkPan
                    // is called.
                    payload["g_user_id"] = preferenceUtil().getUserId().toString()
                    payload["MobileNo"] = requestMap["MobileNo"]!!
                    payload["PanNo"] = requestMap["PanNo"]!!
                    payload["Product"] = requestMap["Product"]!!
                    // These fixed values are sent with every PAN request, and checkPinCode sends
                    // them too.
                    payload["userDevice"] = "3"
                    payload["D"] = "A"
                    payload["v"] = ""
                    payload["vc"] = "-1"

                    ErrorLogger2.log(inputHashMap["tag"]!!, url!!)
                    ErrorLogger2.log(inputHashMap["tag"]!!, payload.toString())
                    val jsonObj = this@ValidationRepository.toJsonObject(payload)

                    ErrorLogger2.log("PanCheckRequest", jsonObj.toString())

                    // The JSON form of the payload is encrypted with the user id, and only this
                    // encrypted object is posted. The plain payload is only logged.
                    val jsonEncryptObject = EncryptionUtils.buildEncryptedPayload(jsonObj, preferenceUtil().getUserId(), null)
                    ErrorLogger2.log("PanCheck", jsonEncryptObject.toString())

                    val apiResponse = componentServices().postApiDetails(url, jsonEncryptObject, header).execute()
                    if (this@ValidationRepository.isValidResponse(apiResponse, true)) {
                        // The body is parsed under the fixed tag "PanCheck". The response's own
                        // tag is set from the request below.
                        response = ResponseParser.parseResponse(
                            "PanCheck", apiResponse.body()?.string(),
                            PanCheckResponse::class.java, application()
                        ) as PanCheckResponse
                        ErrorLogger2.log("PanCheck", "Response: $response")
                        if (apiResponse.body() == null)
                            throw IllegalArgumentException("something went wrong")
                        response.tag = inputHashMap["tag"]
                        // For example, a parsed status 100 passes through, while 0 or 200 becomes
                        // 500 and keeps the parsed message.
                        if (response.info.status != 100)
                            response.info.status = 500
                    }
                    return response
                }
            }
            Observable.just(requestMap).map(mapper)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(PanCheckObserver(liveData, this, requestMap))
        }else{
            val response = PanCheckResponse()
            val info = BaseInfo()
            info.status = 500
            info.message = "You seem to have lost internet connectivity. Please check your internet connection and try again"
            response.info = info
            liveData.value = response
        }
         return liveData
    }

    /**
     * Needs "url", "tag" and "pinCode" in the map. The plain payload map is posted without the
     * JSON conversion or encryption that checkPan uses.
     */
    fun checkPinCode(requestMap: HashMap<String, String>): LiveData<PinCodeResponse> {
        val liveData = MutableLiveData<PinCodeResponse>()

        if (dimenHelper.isNetworkAvailable(application())) {
            val mapper = object : Function1<HashMap<String, String>, PinCodeResponse> {
                override fun invoke(inputHashMap: HashMap<String, String>): PinCodeResponse {
                    var response = PinCodeResponse()
                    var info = BaseInfo()
                    info.status = 500
                    info.message = "An unknown error occurred. Please try again later"
                    response.info = info

                    val url = inputHashMap["url"]
                    val payload = HashMap<String, Any>()
                    payload["g_user_id"] = preferenceUtil().getUserId().toString()
                    // inputHashMap is the same object as requestMap, because Observable.just emits
                    // it directly.
                    payload["str_pincode"] = inputHashMap["pinCode"]!!
                    payload["userDevice"] = "3"
                    payload["D"] = "A"
                    payload["v"] = ""
                    payload["vc"] = "-1"

                    ErrorLogger2.log(inputHashMap["tag"]!!, url!!)
                    ErrorLogger2.log(inputHashMap["tag"]!!, payload.toString())

                    val apiResponse = componentServices().postApiDetails(url, payload, header).execute()
                    if (this@ValidationRepository.isValidResponse(apiResponse, true)) {
                        // Here the null check runs before parsing, so a null body throws before
                        // string() is called. Rx delivers that exception to
                        // PinCodeObserver.onError.
                        if (apiResponse.body() == null)
                            throw IllegalArgumentException("something went wrong")
                        response = ResponseParser.parseResponse(
                            inputHashMap["tag"], apiResponse.body()!!.string(),
                            PinCodeResponse::class.java, application()
                        ) as PinCodeResponse

                        response.tag = inputHashMap["tag"]
                        if (response.info.status != 100)
                            response.info.status = 500
                    }
                    return response
                }
            }
            Observable.just(requestMap).map(mapper)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(PinCodeObserver(liveData, this, requestMap))
        }else{
            val response = PinCodeResponse()
            val info = BaseInfo()
            info.status = 500
            info.message = "You seem to have lost internet connectivity. Please check your internet connection and try again"
            response.info = info
            // Offline responses carry status 500 and the connectivity message, but no tag.
            liveData.value = response
        }
        return liveData
    }
}
