package unnamed

import com.fenlanix.android.docupload.responseModel.OCRSummarized

/**
 * Errors become an OCRSummarized holding only the info from handleError.
 */
class OcrValidateObserver(
    private val liveData: by3<OCRSummarized>,
    private val repository: DocumentRepository,
    private val eventInterface: DocEventInterface?
) : sb4<OCRSummarized> {

    override fun onComplete() {
    }

    override fun onSubscribe(d: vb1) {
    }

    override fun onNext(t: OCRSummarized) {
        liveData.o(t)
    }

    override fun onError(e: Throwable) {
        val errorData = repository.handleError("DocumentList", "OCRValidateDoc", e,eventInterface)
        val responseBody = OCRSummarized()
        responseBody.info = errorData
        liveData.o(responseBody)
    }
}
