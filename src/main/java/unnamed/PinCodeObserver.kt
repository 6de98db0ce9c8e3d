/*
 * Posts the PinCodeResponse that checkPinCode's stream emits on the main thread into that call's
 * LiveData. A stream error is replaced by a response whose info comes from buildErrorInfo.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.fenlanix.android.uicomponent.responseModel.BaseInfo
import com.fenlanix.android.uicomponent.responseModel.PinCodeResponse
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class PinCodeObserver constructor(
    private val liveData: MutableLiveData<PinCodeResponse>,
    private val repository: ValidationRepository,
    private val requestMap: HashMap<String, String>
) : Observer<PinCodeResponse> {

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(pinCodeResponse: PinCodeResponse) {
        liveData.value = pinCodeResponse
    }

    override fun onError(throwable: Throwable) {
        // The error response carries only buildErrorInfo's info and the request tag, and needs
        // "tag" and "url" in requestMap.
        val info: BaseInfo = repository.buildErrorInfo(requestMap["tag"]!!,requestMap["url"]!!, throwable)
        val pushOperations = PinCodeResponse()
        pushOperations.info = info
        pushOperations.tag = requestMap["tag"]
        liveData.value = pushOperations
    }

    override fun onComplete() {
    }
}
