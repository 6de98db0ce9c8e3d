/*
 * Bridges an RxJava stream of PAN form responses to a LiveData. onNext posts each value with
 * setValue. onError posts a new PANFormResponse whose info comes from getBaseInfoOnError, called
 * with the tag "PLPANForm" and the PAN form URL. setValue needs the main thread, and fetchPanForm
 * observes on that thread.
 */
package unnamed

import com.fenlanix.android.plRevamp.responseModel.PANFormResponse
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import androidx.lifecycle.MutableLiveData

class PanFormCallback(
    private val result: MutableLiveData<PANFormResponse>,
    private val repository: PersonalLoanRepository
) : Observer<PANFormResponse> {

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(plStepTwoResponse: PANFormResponse) {
        result.setValue(plStepTwoResponse)
    }

    override fun onError(e: Throwable) {
        val response = PANFormResponse()
        response.info = repository.getBaseInfoOnError("PLPANForm", repository.getPlConstants().getPanFormUrl(), e)
        result.setValue(response)
    }

    override fun onComplete() {

    }
}
