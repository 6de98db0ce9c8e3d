package unnamed

import com.fenlanix.android.docupload.responseModel.OCRSummarized
import com.fenlanix.android.docupload.responseModel.SaveDocumentResponse

/**
 * Errors keep ocrSummarized attached alongside the info from handleError.
 */
class SaveMismatchObserver(
    private val liveData: by3<SaveDocumentResponse>,
    private val repository: DocumentRepository,
    private val eventInterface: DocEventInterface?,
    private val ocrSummarized: OCRSummarized
) : sb4<SaveDocumentResponse> {

    override fun onComplete() {
    }

    override fun onSubscribe(d: vb1) {
    }

    override fun onNext(t: SaveDocumentResponse) {
        liveData.o(t)
    }

    override fun onError(e: Throwable) {
        val errorData =
            repository.handleError("SaveMismatchDocument", "log/OCRUserDataVerification", e,eventInterface)

        val responseBody = SaveDocumentResponse()
        responseBody.ocrSummarized = ocrSummarized
        responseBody.info = errorData
        liveData.o(responseBody)
    }
}
