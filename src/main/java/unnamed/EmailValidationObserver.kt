/*
 * Receives the single result of the email validation stream on the main thread. It posts that
 * result, or a response built from the error, into the LiveData returned by
 * ValidationRepository.validateEmail.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.fenlanix.android.uicomponent.responseModel.BaseInfo
import com.fenlanix.android.uicomponent.responseModel.EmailValidationResponse
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class EmailValidationObserver(
    private val liveData: MutableLiveData<EmailValidationResponse>,
    private val repository: ValidationRepository,
    private val requestMap: HashMap<String, String>
) : Observer<EmailValidationResponse> {

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(emailCheckResponse: EmailValidationResponse) {
        liveData.value = emailCheckResponse
    }

    override fun onError(throwable: Throwable) {
        // The failure info comes from buildErrorInfo, using the request's "tag" and "url". The tag
        // is also copied onto the response, as it is on success.
        val info: BaseInfo = repository.buildErrorInfo(requestMap["tag"]!!,requestMap["url"]!!, throwable)
        val emailCheckResponse = EmailValidationResponse()
        emailCheckResponse.info = info
        emailCheckResponse.tag = requestMap["tag"]
        liveData.value = emailCheckResponse
    }

    override fun onComplete() {
    }
}
