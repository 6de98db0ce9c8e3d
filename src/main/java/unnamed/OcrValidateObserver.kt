/*
 * Publishes the OCR validation result on the main thread. On error, it publishes an empty
 * OCRSummarized whose info comes from repository.handleError, so the waiting screen always
 * receives a value.
 */
package unnamed

import com.fenlanix.android.docupload.responseModel.OCRSummarized
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import androidx.lifecycle.MutableLiveData

class OcrValidateObserver(
    private val liveData: MutableLiveData<OCRSummarized>,
    private val repository: DocumentRepository,
    private val eventInterface: DocEventInterface?
) : Observer<OCRSummarized> {

    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: OCRSummarized) {
        liveData.setValue(t)
    }

    override fun onError(e: Throwable) {
        val errorData = repository.handleError("DocumentList", "OCRValidateDoc", e,eventInterface)
        val responseBody = OCRSummarized()
        responseBody.info = errorData
        liveData.setValue(responseBody)
    }
}
