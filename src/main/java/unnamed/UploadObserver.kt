/*
 * Publishes the upload outcome on the main thread. On error, it publishes an UploadResponse built
 * from repository.handleError with the same dashBoardDocData, so the screen knows which document
 * failed.
 */
package unnamed

import com.fenlanix.android.docupload.responseModel.UploadResponse
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import androidx.lifecycle.MutableLiveData

class UploadObserver(
    private val liveData: MutableLiveData<UploadResponse>,
    private val repository: DocumentRepository,
    private val eventInterface: DocEventInterface?,
    private val dashBoardDocData: DashBoardDocData
    ) : Observer<UploadResponse> {

    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: UploadResponse) {
        liveData.setValue(t)
    }

    override fun onError(e: Throwable) {
        val errorData = repository.handleError("UploadDoc", "MultiPartApi", e,eventInterface)
        val responseBody = UploadResponse()
        responseBody.info = errorData
        responseBody.dashBoardDocData = dashBoardDocData
        liveData.setValue(responseBody)
    }
}
