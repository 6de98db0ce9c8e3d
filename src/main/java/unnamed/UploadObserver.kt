package unnamed

import com.fenlanix.android.docupload.responseModel.UploadResponse

/**
 * Error results keep dashBoardDocData so the caller can tie the failure to its document.
 */
class UploadObserver(
    private val liveData: by3<UploadResponse>,
    private val repository: DocumentRepository,
    private val eventInterface: DocEventInterface?,
    private val dashBoardDocData: DashBoardDocData
    ) : sb4<UploadResponse> {

    override fun onComplete() {
    }

    override fun onSubscribe(d: vb1) {
    }

    override fun onNext(t: UploadResponse) {
        liveData.o(t)
    }

    override fun onError(e: Throwable) {
        val errorData = repository.handleError("UploadDoc", "MultiPartApi", e,eventInterface)
        val responseBody = UploadResponse()
        responseBody.info = errorData
        responseBody.dashBoardDocData = dashBoardDocData
        liveData.o(responseBody)
    }
}
