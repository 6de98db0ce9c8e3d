/*
 * Posts each save result into LiveData. On error it posts a fresh PQHealthDecResponse whose info
 * comes from the repository's getBaseInfoOnError, so callers read failures from the same LiveData
 * as successes.
 */
package unnamed

import com.fenlanix.android.plStepper.responseModel.PQHealthDecResponse
import androidx.lifecycle.MutableLiveData
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class PQHealthDecObserver(
    private val liveData: MutableLiveData<PQHealthDecResponse>,
    private val repository: HealthDeclarationRepository
) : Observer<PQHealthDecResponse> {
    override fun onSubscribe(d: Disposable) {}
    override fun onNext(baseResponse: PQHealthDecResponse) {
        liveData.postValue(baseResponse)
    }

    /**
     * Exceptions from the save request, its decryption or a null body arrive here.
     */
    override fun onError(e: Throwable) {
        val baseInfo =
            repository.getBaseInfoOnError("PqSaveHealthDeclaration",
                "api/clixpq/insuranceqna", e
            )
        val pqBaseResponse = PQHealthDecResponse()
        pqBaseResponse.info = baseInfo
        liveData.postValue(pqBaseResponse)
    }

    override fun onComplete() {}
}
