/*
 * Publishes the combined dashboard result to a LiveData on the main thread. On any error from the
 * zipped chain, repository.handleError turns the throwable into a BaseInfo, and an otherwise empty
 * DashboardResponse carrying it is published, so observers get a value on failure as well as on
 * success.
 */
package unnamed

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import androidx.lifecycle.MutableLiveData

class DocListObserver(
    private val liveData: MutableLiveData<DashboardResponse>,
    private val repository: DocumentRepository, private val eventInterface: DocEventInterface?
) :
    Observer<DashboardResponse> {

    override fun onComplete() {
        AppLogger.log("LoginSuccess", "complete")
    }

    override fun onNext(t: DashboardResponse) {
        AppLogger.log("DocSuccess", "success")
        liveData.setValue(t)
    }

    override fun onError(e: Throwable) {
        val errorData = repository.handleError("DocumentList", "DocMapping", e, eventInterface)
        val responseBody = DashboardResponse()
        responseBody.info = errorData
        liveData.setValue(responseBody)
    }

    override fun onSubscribe(d: Disposable) {

    }
}
