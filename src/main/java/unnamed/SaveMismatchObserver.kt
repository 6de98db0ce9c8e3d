/*
 * Publishes the result of saving a mismatch decision on the main thread. On error, it builds a
 * SaveDocumentResponse from repository.handleError and re-attaches the same ocrSummarized, so the
 * screen can still show or retry that OCR result after a failure.
 */
package unnamed

import com.fenlanix.android.docupload.responseModel.OCRSummarized
import com.fenlanix.android.docupload.responseModel.SaveDocumentResponse
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import androidx.lifecycle.MutableLiveData

class SaveMismatchObserver(
    private val liveData: MutableLiveData<SaveDocumentResponse>,
    private val repository: DocumentRepository,
    private val eventInterface: DocEventInterface?,
    private val ocrSummarized: OCRSummarized
) : Observer<SaveDocumentResponse> {

    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: SaveDocumentResponse) {
        liveData.setValue(t)
    }

    override fun onError(e: Throwable) {
        val errorData =
            repository.handleError("SaveMismatchDocument", "log/OCRUserDataVerification", e,eventInterface)

        val responseBody = SaveDocumentResponse()
        responseBody.ocrSummarized = ocrSummarized
        responseBody.info = errorData
        liveData.setValue(responseBody)
    }
}
