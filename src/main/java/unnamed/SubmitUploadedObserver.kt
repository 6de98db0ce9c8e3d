/*
 * Publishes the reply to submitting the uploaded-document list on the main thread. On error, it
 * publishes an empty BaseResponse whose info comes from repository.handleError, so observers
 * receive a value on failure too.
 */
package unnamed

import com.fenlanix.android.docupload.responseModel.BaseResponse
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import androidx.lifecycle.MutableLiveData

class SubmitUploadedObserver(
    private val liveData: MutableLiveData<BaseResponse>,
    private val repository: DocumentRepository,
    private val eventInterface: DocEventInterface?
) : Observer<BaseResponse> {

    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: BaseResponse) {
        liveData.setValue(t)
    }

    override fun onError(e: Throwable) {
        val errorData = repository.handleError("DocListDashboard", "SaveDocumentUploaded", e,eventInterface)
        val responseBody = BaseResponse()
        responseBody.info = errorData
        liveData.setValue(responseBody)
    }
}
