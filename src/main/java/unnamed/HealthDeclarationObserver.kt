/*
 * Feeds a fetch stream into LiveData. Each emitted response is posted as is, and an error is
 * turned into a HealthDeclarationResponse carrying the repository's error info, so observers read
 * success and failure from one LiveData.
 */
package unnamed

import com.fenlanix.android.plStepper.responseModel.HealthDeclarationResponse
import androidx.lifecycle.MutableLiveData
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class HealthDeclarationObserver(
    private val liveData: MutableLiveData<HealthDeclarationResponse>,
    private val repository: HealthDeclarationRepository
) : Observer<HealthDeclarationResponse> {
    override fun onNext(pqHealthDeclarationResponse: HealthDeclarationResponse) {
        liveData.postValue(pqHealthDeclarationResponse)
    }

    override fun onComplete() {}

    /**
     * Exceptions thrown in the repository's map step arrive here, such as a failed request or
     * decryption. The tag and endpoint path are passed to getBaseInfoOnError to build the info.
     */
    override fun onError(e: Throwable) {
        val baseInfo = repository.getBaseInfoOnError(
            "PQHealthDeclaration",
            "api/clixpq/insuranceqna", e
        )
        val pqBaseResponse = HealthDeclarationResponse()
        pqBaseResponse.info = baseInfo
        liveData.postValue(pqBaseResponse)
    }

    override fun onSubscribe(d: Disposable) {}
}
