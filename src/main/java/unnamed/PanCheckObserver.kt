/*
 * Receives the single PanCheckResponse that checkPan's stream emits on the main thread. It posts
 * that response, or on failure a response built from buildErrorInfo, into that call's LiveData.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.fenlanix.android.uicomponent.responseModel.BaseInfo
import com.fenlanix.android.uicomponent.responseModel.PanCheckResponse
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class PanCheckObserver(
    private val liveData: MutableLiveData<PanCheckResponse>,
    private val repository: ValidationRepository,
    private val requestMap: HashMap<String, String>
) : Observer<PanCheckResponse> {

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(panCheckResponse: PanCheckResponse) {
        liveData.value = panCheckResponse
    }

    override fun onError(throwable: Throwable) {
        // Both "tag" and "url" must be present in requestMap here. The resulting response carries
        // the same tag as a successful one.
        val info: BaseInfo = repository.buildErrorInfo(requestMap["tag"]!!,requestMap["url"]!!, throwable)
        val pushOperations = PanCheckResponse()
        pushOperations.info = info
        pushOperations.tag = requestMap["tag"]
        liveData.value = pushOperations
    }

    override fun onComplete() {
    }
}
