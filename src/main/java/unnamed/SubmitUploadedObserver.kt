package unnamed

import com.fenlanix.android.docupload.responseModel.BaseResponse

/**
 * Errors become a BaseResponse carrying the info from handleError, so observers always receive a
 * value.
 */
class SubmitUploadedObserver(
    private val liveData: by3<BaseResponse>,
    private val repository: DocumentRepository,
    private val eventInterface: DocEventInterface?
) : sb4<BaseResponse> {

    override fun onComplete() {
    }

    override fun onSubscribe(d: vb1) {
    }

    override fun onNext(t: BaseResponse) {
        liveData.o(t)
    }

    override fun onError(e: Throwable) {
        val errorData = repository.handleError("DocListDashboard", "SaveDocumentUploaded", e,eventInterface)
        val responseBody = BaseResponse()
        responseBody.info = errorData
        liveData.o(responseBody)
    }
}
